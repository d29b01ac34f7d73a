/*
 * Builds the untrusted-certificate prompt as an AlertDialog whose two buttons each get their own
 * SslConfirmClickListener holding this dialog, told apart by 0 or 1.
 */
package app.ui.ssl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obrenor.seadroid2.R;

/**
 * Asks whether to trust a server whose certificate is not trusted. Whoever shows it sets
 * {@link #listener} first; accept and reject go to it through SslConfirmClickListener.
 */
public class SslConfirmDialog extends DialogFragment {
    public SslConfirmCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.ssl_confirm_title)
                .setMessage(R.string.ssl_confirm_message)
                .setPositiveButton(R.string.ssl_confirm_accept, new SslConfirmClickListener(this, 0))
                .setNegativeButton(R.string.ssl_confirm_reject, new SslConfirmClickListener(this, 1))
                .create();
    }
}
