/*
 * Requests one page of up to 100 messages of the dialog and lists those with media as rows of text
 * and short date. The request starts when the view is built. Its listener posts the messages to
 * the UI thread, where show replaces the loading text. This single request is all the screen
 * loads.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import im.kexin.app.messenger.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The shared media of a chat (argument "dialog_id"): the messages of its history that carry
 * media, newest first.
 */
public class MediaActivity extends BaseFragment {

    private static final int LOAD_COUNT = 100;

    private final long dialogId;
    private ScreenRows list;

    public MediaActivity(Bundle args) {
        super(args);
        // args must not be null, and a missing "dialog_id" reads as 0.
        dialogId = args.getLong("dialog_id");
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("SharedMedia", R.string.SharedMedia));
        list = new ScreenRows(context);
        list.text(LocaleController.getString("Loading", R.string.Loading));
        // classGuid ties the request to this fragment.
        MessagesController.getInstance().loadMessages(dialogId, LOAD_COUNT, 0, 0, false, 0, classGuid,
            0, 0, false, 0, new MessagesController.OnGetMessageListener() {
                @Override
                public void onSuccess(boolean isnext, ArrayList<MessageObject> msgs) {
                    // The listener may not run on the UI thread, so the rows are built after a
                    // post.
                    AndroidUtilities.runOnUIThread(() -> show(msgs));
                }
            });
        return list.scrollView;
    }

    private void show(ArrayList<MessageObject> messages) {
        // Clearing removes the loading text before any rows are added.
        list.clear();
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        int shown = 0;
        for (MessageObject message : messages) {
            if (message.messageOwner.media == null) {
                continue;
            }
            shown++;
            list.row(String.valueOf(message.messageText),
                format.format(new Date(message.messageOwner.date * 1000L)), null);
        }
        // If no message in the page has media, a single notice is shown instead of an empty list.
        if (shown == 0) {
            list.text(LocaleController.getString("NoSharedMedia", R.string.NoSharedMedia));
        }
    }
}
