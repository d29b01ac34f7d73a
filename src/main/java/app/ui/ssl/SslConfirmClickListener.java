/*
 * Forwards a dialog button click to the listener held by the SslConfirmDialog, choosing accept or
 * reject from the action fixed at construction rather than from the button that was clicked.
 */
package app.ui.ssl;

import android.content.DialogInterface;
import android.util.Log;

public final class SslConfirmClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SslConfirmDialog dialog;

    public SslConfirmClickListener(SslConfirmDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only action 0 accepts; every other value rejects.
        switch (this.action) {
            case 0:
                Log.d("SslConfirmDialog", "listener.onAccepted is called");
                // dialog.listener must be set before any click, or this throws.
                this.dialog.listener.onAccepted();
                return;
            default:
                Log.d("SslConfirmDialog", "listener.onRejected is called");
                this.dialog.listener.onRejected();
                return;
        }
    }
}
