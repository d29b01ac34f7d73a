package com.obrenor.seadroid2.ui.account.sso;

import androidx.fragment.app.FragmentActivity;

/**
 * The single sign-on login screen; the sign-in itself is in classes outside the build.
 */
public class SingleSignOnActivity extends FragmentActivity {
}
