package org.telegram.ui.ui_v3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.kexin.app.messenger.R;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ChatActivity;

/**
 * The chats tab, and the chat picker that replaces DialogsActivity: a titled list of dialogs.
 * With a delegate (picker mode) it has a back button and reports the picked dialogs.
 */
public class DialogsNewActivity extends BaseFragment {

    public interface DialogsActivityDelegate {
        void didSelectDialogs(BaseFragment fragment, ArrayList<Long> dialogs, CharSequence message, boolean param);
    }

    private DialogsActivityDelegate delegate;
    private RecyclerView listView;

    public DialogsNewActivity(Bundle args) {
        super(args);
    }

    public void setDelegate(DialogsActivityDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Opens the chat of a dialog id: a positive low half is a user, a negative one a group, and a
     * zero low half a secret chat whose id is the high half.
     */
    public static void openChatActivity(BaseFragment fragment, long dialogId) {
        Bundle args = new Bundle();
        int lowerPart = (int) dialogId;
        int highId = (int) (dialogId >> 32);
        if (lowerPart > 0) {
            args.putInt("user_id", lowerPart);
        } else if (lowerPart < 0) {
            args.putInt("chat_id", -lowerPart);
        } else {
            args.putInt("enc_id", highId);
        }
        if (MessagesController.checkCanOpenChat(args, fragment)) {
            fragment.presentFragment(new ChatActivity(args));
        }
    }

    @Override
    public boolean showBack() {
        return delegate != null;
    }

    @Override
    public View createView(Context context) {
        Theme.createDialogsResources(context);
        setBarTitle(LocaleController.getString("item_main_tab_chats", R.string.item_main_tab_chats));
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        return listView;
    }
}
