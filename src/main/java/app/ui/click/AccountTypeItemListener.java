/*
 * Chooses the sign-in screen for a tapped account-type row and starts it through the host activity
 * for a result, carrying over the host intent's extras. The row id picks the branch. Without a
 * header row, every id moves up by one before it is checked.
 */
package app.ui.click;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.ui.account.AccountDetailActivity;
import com.obrenor.seadroid2.ui.account.ObrenorAuthenticatorActivity;
import com.obrenor.seadroid2.ui.account.sso.SingleSignOnActivity;

public final class AccountTypeItemListener implements AdapterView.OnItemClickListener {
    public final ObrenorAuthenticatorActivity activity;
    /**
     * When false, list id 0 is treated as 1. The id-0 branch, which presets the server URI, then
     * cannot be reached, and the first row opens single sign-on.
     */
    public final boolean hasHeader;

    public AccountTypeItemListener(ObrenorAuthenticatorActivity activity, boolean hasHeader) {
        this.activity = activity;
        this.hasHeader = hasHeader;
    }

    // 根据所选账号类型打开对应的登录界面
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Example without a header: list id 1 becomes 2 and opens the detail screen with no preset
        // server URI.
        if (!hasHeader) {
            id++;
        }
        Intent intent = null;
        int requestCode = 0;
        // Ids 0 and 2 both use request code 1 and differ only in the SERVER_URI extra. Id 1 uses
        // code 2.
        if (id == 0) {
            requestCode = 1;
            intent = new Intent(activity, AccountDetailActivity.class);
            intent.putExtras(activity.getIntent());
            String seacloudUrl = activity.getString(R.string.server_url_seacloud);
            intent.putExtra("SERVER_URI", seacloudUrl);
        } else if (id == 1) {
            requestCode = 2;
            intent = new Intent(activity, SingleSignOnActivity.class);
            intent.putExtras(activity.getIntent());
        } else if (id == 2) {
            requestCode = 1;
            intent = new Intent(activity, AccountDetailActivity.class);
            intent.putExtras(activity.getIntent());
        }

        // Any id above 2 leaves the intent null, so the click does nothing.
        if (intent != null) {
            activity.startForResult(intent, requestCode);
        }
    }
}
