/*
 * Shows SslConfirmDialog over the launcher activity, presses one button at a time and records
 * which callback ran. This checks that the positive button accepts and the negative one rejects.
 */
package app.ui.ssl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obrenor.seadroid2.ui.account.ObrenorAuthenticatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SslConfirmDialogTest {
    private final ObrenorAuthenticatorActivity activity =
            Robolectric.buildActivity(ObrenorAuthenticatorActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Each call shows a fresh dialog under the same tag; showNow commits at once, so requireDialog
     * already has the dialog.
     */
    private void showAndPress(int button) {
        SslConfirmDialog dialog = new SslConfirmDialog();
        dialog.listener = new SslConfirmCallback() {
            @Override
            public void onAccepted() {
                calls.add("accepted");
            }

            @Override
            public void onRejected() {
                calls.add("rejected");
            }
        };
        dialog.showNow(activity.getSupportFragmentManager(), "SslConfirmDialog");
        ((AlertDialog) dialog.requireDialog()).getButton(button).performClick();
        // The AlertDialog passes a button click to its listener as a message on the main looper,
        // so idling the looper runs the callback before calls is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptAndRejectReachTheListener() {
        showAndPress(DialogInterface.BUTTON_POSITIVE);
        showAndPress(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("accepted", "rejected"), calls);
    }
}
