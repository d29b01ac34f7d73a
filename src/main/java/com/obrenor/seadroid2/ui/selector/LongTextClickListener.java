/*
 * Handles the two buttons of the long-text editor: one closes it, the other returns the edited
 * text to the caller.
 */
package com.obrenor.seadroid2.ui.selector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class LongTextClickListener implements View.OnClickListener {
    public final int action;
    public final LongTextSelectorActivity activity;

    public LongTextClickListener(LongTextSelectorActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // No setResult call is made, so the caller gets the default cancelled result.
                activity.finish();
                break;
            }
            default: {
                // columnKey goes back with the text so the caller can match the text to its
                // column.
                activity.setResult(Activity.RESULT_OK,
                        new Intent()
                                .putExtra("columnKey", activity.columnKey)
                                .putExtra("longtext", activity.binding.editText.getText().toString())
                );
                activity.finish();
                break;
            }
        }
    }
}
