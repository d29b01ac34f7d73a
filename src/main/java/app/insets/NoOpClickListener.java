/*
 * A click listener whose onClick does nothing, so a click triggers no action.
 */
package app.insets;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
