package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Custom notifications of one chat (argument "dialog_id"): whether they are customized
 * ("custom_" + id, which the profile screens read) and whether they vibrate
 * ("vibrate_" + id: 0 default, 2 off).
 */
public class ProfileNotificationsActivity extends BaseFragment {

    private final long dialogId;

    public ProfileNotificationsActivity(Bundle args) {
        super(args);
        dialogId = args.getLong("dialog_id");
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("NotificationsCustomize", R.string.NotificationsCustomize));
        SharedPreferences preferences = context.getSharedPreferences("Notifications", Activity.MODE_PRIVATE);
        ScreenRows list = new ScreenRows(context);
        boolean custom = preferences.getBoolean("custom_" + dialogId, false);
        Switch[] vibrate = new Switch[1];
        list.switchRow(LocaleController.getString("NotificationsCustomize", R.string.NotificationsCustomize),
            custom, (button, checked) -> {
                preferences.edit().putBoolean("custom_" + dialogId, checked).apply();
                vibrate[0].setEnabled(checked);
            });
        vibrate[0] = list.switchRow(LocaleController.getString("Vibrator", R.string.Vibrator),
            preferences.getInt("vibrate_" + dialogId, 0) != 2,
            (button, checked) -> preferences.edit().putInt("vibrate_" + dialogId, checked ? 0 : 2).apply());
        vibrate[0].setEnabled(custom);
        return list.scrollView;
    }
}
