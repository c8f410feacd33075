package org.telegram.ui;

import android.os.Bundle;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The login screen as the rest of the code names it; presenting it shows Login2Activity
 * (FragmentReplaceUtils).
 */
public class LoginActivity extends BaseFragment {

    public LoginActivity() {
        super();
    }

    public LoginActivity(Bundle args) {
        super(args);
    }
}
