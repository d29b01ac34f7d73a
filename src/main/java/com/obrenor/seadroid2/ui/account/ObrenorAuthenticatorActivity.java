/*
 * Lists the account types from a string array under an inflated header. On a row click,
 * AccountTypeItemListener starts the matching login screen through startForResult, so the result
 * returns to this activity.
 */
package com.obrenor.seadroid2.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.obrenor.seadroid2.R;

import app.ui.click.AccountTypeItemListener;

/**
 * The launcher: lists the account types under a header and opens the login screen of the one
 * chosen (see AccountTypeItemListener).
 */
public class ObrenorAuthenticatorActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);
        ListView listView = findViewById(R.id.account_types);
        // The header takes position 0 and id -1; the rows keep ids 0 to 2.
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.account_type_header, listView, false));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.account_types)));
        // true tells the listener a header is present; per ObrenorAuthenticatorActivityTest, with
        // false, id 0 acts as id 1 does with true.
        listView.setOnItemClickListener(new AccountTypeItemListener(this, true));
    }

    /**
     * Public route to startActivityForResult; the result comes back to this activity's
     * onActivityResult under requestCode.
     */
    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
