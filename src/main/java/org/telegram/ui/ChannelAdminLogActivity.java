package org.telegram.ui;

import android.content.Context;
import android.view.View;

import im.kexin.app.messenger.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Recent actions of a group: the service messages of its history (members added or removed,
 * changes made by admins), newest first.
 */
public class ChannelAdminLogActivity extends BaseFragment {

    private static final int LOAD_COUNT = 100;

    private final TLRPC.Chat currentChat;
    private ScreenRows list;

    public ChannelAdminLogActivity(TLRPC.Chat chat) {
        currentChat = chat;
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("super_group_recentopera", R.string.super_group_recentopera));
        list = new ScreenRows(context);
        list.text(LocaleController.getString("Loading", R.string.Loading));
        MessagesController.getInstance().loadMessages(-currentChat.id, LOAD_COUNT, 0, 0, false, 0, classGuid,
            0, 0, false, 0, new MessagesController.OnGetMessageListener() {
                @Override
                public void onSuccess(boolean isnext, ArrayList<MessageObject> msgs) {
                    AndroidUtilities.runOnUIThread(() -> show(msgs));
                }
            });
        return list.scrollView;
    }

    private void show(ArrayList<MessageObject> messages) {
        list.clear();
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        int shown = 0;
        for (MessageObject message : messages) {
            if (message.messageOwner.action == null) {
                continue;
            }
            shown++;
            list.row(String.valueOf(message.messageText),
                format.format(new Date(message.messageOwner.date * 1000L)), null);
        }
        if (shown == 0) {
            list.text(LocaleController.getString("NoRecentActions", R.string.NoRecentActions));
        }
    }
}
