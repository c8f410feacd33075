package org.telegram.ui;

import android.content.Context;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Security and privacy: blocked users and who may see my last-seen time or add me to groups.
 */
public class PrivacySettingsActivity extends BaseFragment {

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("res_privacy_security", R.string.res_privacy_security));
        ScreenRows rows = new ScreenRows(context);
        rows.row(LocaleController.getString("BlockedUsers", R.string.BlockedUsers), null,
            v -> presentFragment(new BlockedUsersActivity()));
        rows.row(LocaleController.getString("PrivacyLastSeen", R.string.PrivacyLastSeen), null,
            v -> presentFragment(new PrivacyControlActivity(PrivacyControlActivity.TYPE_LAST_SEEN)));
        rows.row(LocaleController.getString("PrivacyGroups", R.string.PrivacyGroups), null,
            v -> presentFragment(new PrivacyControlActivity(PrivacyControlActivity.TYPE_GROUPS)));
        return rows.scrollView;
    }
}
