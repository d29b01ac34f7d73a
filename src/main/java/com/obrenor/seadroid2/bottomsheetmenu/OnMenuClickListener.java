/*
 * One-method callback that receives the MenuItem a user selected.
 */
package com.obrenor.seadroid2.bottomsheetmenu;

import android.view.MenuItem;

public interface OnMenuClickListener {
    void onMenuClick(MenuItem item);
}
