package app.ui.ssl;

import android.content.DialogInterface;
import android.util.Log;

public final class SslConfirmClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SslConfirmDialog callback;

    public SslConfirmClickListener(SslConfirmDialog dialog, int action) {
        this.action = action;
        this.callback = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Action 0 accepts; every other value rejects, so an unknown action counts as a rejection.
        switch (this.action) {
            case 0:
                Log.d("SslConfirmDialog", "listener.onAccepted is called");
                // callback.listener must be set before any click, or this throws.
                this.callback.listener.onAccepted();
                return;
            default:
                Log.d("SslConfirmDialog", "listener.onRejected is called");
                this.callback.listener.onRejected();
                return;
        }
    }
}
