package org.telegram.ui;

import android.content.Context;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Shows the phone number the account is bound to and tells how to move the account to a new
 * number.
 */
public class ChangePhoneHelpActivity extends BaseFragment {

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("Phone", R.string.Phone));
        ScreenRows list = new ScreenRows(context);
        TLRPC.User user = UserConfig.getCurrentUser();
        String phone = user != null && user.phone != null && user.phone.length() != 0
            ? "+" + user.phone
            : LocaleController.getString("NumberUnknown", R.string.NumberUnknown);
        list.row(LocaleController.getString("Phone", R.string.Phone), phone, null);
        list.text(LocaleController.getString("PhoneNumberHelp", R.string.PhoneNumberHelp));
        return list.scrollView;
    }
}
