/*
 * Builds three switch rows tied to boolean keys in one private preferences file. Each row starts
 * from the stored value, or true when the key is absent, and writes every toggle straight back.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * New-message notifications: on or off for private chats and for groups, and whether the
 * message text is shown. Stored in the "Notifications" preferences under EnableAll,
 * EnableGroup and EnablePreviewAll.
 */
public class NotificationsSettingsActivity extends BaseFragment {

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("Notifications", R.string.Notifications));
        SharedPreferences preferences = context.getSharedPreferences("Notifications", Activity.MODE_PRIVATE);
        ScreenRows list = new ScreenRows(context);
        addSwitch(list, preferences, "EnableAll", LocaleController.getString("NotificationsPrivateChats", R.string.NotificationsPrivateChats));
        addSwitch(list, preferences, "EnableGroup", LocaleController.getString("NotificationsGroups", R.string.NotificationsGroups));
        addSwitch(list, preferences, "EnablePreviewAll", LocaleController.getString("MessagePreview", R.string.MessagePreview));
        return list.scrollView;
    }

    private static void addSwitch(ScreenRows list, SharedPreferences preferences, String key, String title) {
        // A key that was never written reads as true, so every switch starts on. apply writes in
        // the background, and nothing else is notified; code reading these keys sees the change
        // the next time it reads them.
        list.switchRow(title, preferences.getBoolean(key, true),
            (button, checked) -> preferences.edit().putBoolean(key, checked).apply());
    }
}
