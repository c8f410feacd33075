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
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Adapters.DialogNewAdapter;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ChatActivity;

/**
 * The chats tab, and the chat picker that replaces DialogsActivity: a titled list of dialogs.
 * With a delegate (picker mode) it has a back button and reports the picked dialog; else a tap
 * opens the chat. Rows show the last message and the unread count; the list follows
 * dialogsNeedReload.
 */
public class DialogsNewActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    public interface DialogsActivityDelegate {
        void didSelectDialogs(BaseFragment fragment, ArrayList<Long> dialogs, CharSequence message, boolean param);
    }

    private DialogsActivityDelegate delegate;
    private RecyclerView listView;
    private DialogNewAdapter adapter;
    private final ArrayList<TLRPC.TL_dialog> list = new ArrayList<>();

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
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.dialogsNeedReload);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.updateInterfaces);
        MessagesController.getInstance().loadDialogs(0, 100);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.dialogsNeedReload);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.updateInterfaces);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (adapter != null) {
            list.clear();
            list.addAll(MessagesController.getInstance().getDialogsArrayByType(0));
            adapter.notifyDataSetChanged();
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
        list.addAll(MessagesController.getInstance().getDialogsArrayByType(0));
        adapter = new DialogNewAdapter(R.layout.item_dialog, list);
        adapter.showMessages = true;
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            if (position == -1) {
                return;
            }
            long dialogId = list.get(position).id;
            if (delegate != null) {
                ArrayList<Long> dids = new ArrayList<>();
                dids.add(dialogId);
                delegate.didSelectDialogs(this, dids, null, false);
            } else {
                openChatActivity(this, dialogId);
            }
        });
        listView.setAdapter(adapter);
        return listView;
    }
}
