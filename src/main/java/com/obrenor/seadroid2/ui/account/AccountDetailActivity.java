/*
 * Shows the account login layout and fills its server field from the SERVER_URI string extra; when
 * the extra is absent, setText gets null and the field stays empty.
 */
package com.obrenor.seadroid2.ui.account;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.obrenor.seadroid2.R;

/**
 * The login screen of a server account; it shows the server address given in SERVER_URI.
 */
public class AccountDetailActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        EditText serverUrl = findViewById(R.id.server_url);
        serverUrl.setText(getIntent().getStringExtra("SERVER_URI"));
    }
}
