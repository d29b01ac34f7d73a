/*
 * Drives the launcher list and the login screen under Robolectric. Clicks by list position go
 * through AccountTypeItemListener, and each started activity is read back with its request code
 * and extras. The launcher is started with an ACCOUNT_TYPE extra that every started intent must
 * carry along.
 */
package com.obrenor.seadroid2.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.account.sso.SingleSignOnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.ui.click.AccountTypeItemListener;

@RunWith(RobolectricTestRunner.class)
public class ObrenorAuthenticatorActivityTest {
    private final ObrenorAuthenticatorActivity activity = Robolectric.buildActivity(ObrenorAuthenticatorActivity.class,
            new Intent().putExtra("ACCOUNT_TYPE", "com.obrenor")).setup().get();
    private final ListView list = activity.findViewById(R.id.account_types);

    private ShadowActivity.IntentForResult click(int position) {
        // Position 0 is the header view; setup has laid out the list, so getChildAt finds the row
        // views, and getItemIdAtPosition gives -1 for the header.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Returns null when no activity was started, and consumes the one it returns, so each
        // click is read on its own.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void assertStarted(ShadowActivity.IntentForResult started, Class<?> screen, int requestCode) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        assertEquals("com.obrenor", started.intent.getStringExtra("ACCOUNT_TYPE"));
    }

    @Test
    public void eachRowOpensItsLoginScreenAndTheHeaderNothing() {
        assertNull(click(0));

        ShadowActivity.IntentForResult cloud = click(1);
        assertStarted(cloud, AccountDetailActivity.class, 1);
        assertEquals("https://cloud.example.com/", cloud.intent.getStringExtra("SERVER_URI"));

        ShadowActivity.IntentForResult sso = click(2);
        assertStarted(sso, SingleSignOnActivity.class, 2);
        assertFalse(sso.intent.hasExtra("SERVER_URI"));

        // The last row opens the same login screen as the first row, but with no server preset.
        ShadowActivity.IntentForResult other = click(3);
        assertStarted(other, AccountDetailActivity.class, 1);
        assertFalse(other.intent.hasExtra("SERVER_URI"));
    }

    @Test
    public void withoutHeaderTheRowsStartOneIdLater() {
        AccountTypeItemListener listener = new AccountTypeItemListener(activity, false);
        // With no header, position 0 with id 0 opens single sign-on, the screen that id 1 opens
        // when there is a header.
        listener.onItemClick(list, null, 0, 0);
        assertStarted(shadowOf(activity).getNextStartedActivityForResult(), SingleSignOnActivity.class, 2);
        // Without a header, id 2 matches nothing, so no screen is started.
        listener.onItemClick(list, null, 2, 2);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void accountDetailShowsTheGivenServer() {
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class,
                new Intent().putExtra("SERVER_URI", "https://files.example.org/")).setup().get();
        EditText serverUrl = detail.findViewById(R.id.server_url);
        assertEquals("https://files.example.org/", serverUrl.getText().toString());
    }
}
