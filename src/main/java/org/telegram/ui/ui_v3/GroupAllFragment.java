/*
 * Lists the current account's group chats that match one role (created, administered or merely
 * joined), chosen by the type argument. initData reads the arguments, subscribes to read, delete
 * and dialog-reload notifications, and calls initAdapter, which rebuilds the list from
 * MessagesController's dialogs. Every notification triggers the same rebuild, and each rebuild
 * reports the new count through onDialogChangeListener. Tapping a row either opens the chat
 * through DialogsNewActivity or, in selection mode with a delegate, hands the chat to
 * GroupActivityDelegate, optionally after a confirmation dialog shown on baseFragment.
 */
package org.telegram.ui.ui_v3;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.JudgeUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.DialogNewAdapter;
import org.telegram.ui.base.BaseFragments;

/**
 * Description 群聊;
 */

public class GroupAllFragment extends BaseFragments implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Role filters used by initAdapter; any other type value is treated like TYPE_JOIN_GROUP.
     */
    public static final int TYPE_MY_GROUP = 1;
    public static final int TYPE_MANAGER_GROUP = 2;
    public static final int TYPE_JOIN_GROUP = 3;

    RecyclerView recyclerView;
    DialogNewAdapter adapter;
    /**
     * Shared with the adapter and the click handler. It is cleared and refilled in place on each
     * rebuild, and clicks read rows from it by position.
     */
    List<TLRPC.TL_dialog> list = new ArrayList<>();
    /**
     * Host screen used to show dialogs, to finish itself after a pick and to open chats; it must
     * be set before any row is tapped.
     */
    private BaseFragment baseFragment;
    /**
     * Must be set before initData for the first rebuild's count to be reported; while it is null,
     * counts are not sent.
     */
    OnDialogChangeListener onDialogChangeListener;
    int type;

    @Override
    protected void initView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initEvent() {

    }

    GroupActivityDelegate groupActivityDelegate;
    private boolean isOnlySelect;
    private String addToGroupAlertString;

    @Override
    protected void initData() {
        isOnlySelect = false;
        if (bundle != null){
            isOnlySelect = bundle.getBoolean("isOnlySelect");
            addToGroupAlertString = bundle.getString("addToGroupAlertString");
        }
        // Registered here and removed in onDestroyView; the three subscriptions must stay paired.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.messagesRead);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.messagesDeleted);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.dialogsNeedReload);
        type = bundle.getInt("type");
        initAdapter();
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // The notification id and arguments are ignored: any of the three events rebuilds the
        // whole list.
        initAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.messagesRead);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.messagesDeleted);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.dialogsNeedReload);
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    private void initAdapter() {
        ArrayList<TLRPC.TL_dialog> dialogs = new ArrayList<>();
        dialogs.addAll(MessagesController.getInstance().getDialogsArrayByType(4));
        list.clear();
        for (int i = 0; i < dialogs.size(); i++) {
            // Group dialog ids are negated chat ids, so negating gives the chat id: dialog -55
            // looks up chat 55. Chats missing from the cache, or already left, are skipped.
            TLRPC.Chat chat = MessagesController.getInstance().getChat((int) -dialogs.get(i).id);
            if (chat != null && !ChatObject.isLeftFromChat(chat)) {
                // When full chat info is cached, the role comes from JudgeUtils; otherwise the
                // creator and admin flags on the chat decide. For example, a chat without full
                // info that has creator true and admin false appears under TYPE_MY_GROUP but not
                // in the joined list.
                if (MessagesController.getInstance().getChatFull(chat.id) != null) {
                    if (type == TYPE_MY_GROUP) {
                        if (JudgeUtils.isCreator(chat.id))
                            list.add(dialogs.get(i));
                    } else if (type == TYPE_MANAGER_GROUP) {
                        if (JudgeUtils.isAdmin(chat.id))
                            list.add(dialogs.get(i));
                    } else {
                        if (!JudgeUtils.isAdminOrCreator(chat.id))
                            list.add(dialogs.get(i));
                    }
                } else {
                    if (type == TYPE_MY_GROUP) {
                        if (chat.creator)
                            list.add(dialogs.get(i));
                    } else if (type == TYPE_MANAGER_GROUP) {
                        if (chat.admin)
                            list.add(dialogs.get(i));
                    } else {
                        if (!chat.creator && !chat.admin)
                            list.add(dialogs.get(i));
                    }
                }
            }
        }
        // The adapter and its click listener are created once. Later rebuilds only notify, since
        // the adapter was given this same list.
        if (adapter == null) {
            adapter = new DialogNewAdapter(R.layout.item_dialog, list);
            adapter.setHasStableIds(true);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Position -1 means there is no valid row, so the click is dropped.
                    if (i == -1)
                        return;
                    long dialog_id = list.get(i).id;
                    if (isOnlySelect && groupActivityDelegate != null){
                        // The sign is reversed again to turn the dialog id back into the chat id
                        // for the lookup.
                        int chat_id = -(int) dialog_id;
                        TLRPC.Chat chat = MessagesController.getInstance().getChat(chat_id);
                        chat.id = chat_id;
                        // With a confirmation text, the user must accept a dialog whose message
                        // formats that text with the chat title; OK closes the host first, then
                        // reports the pick. Without a confirmation text, the pick is reported at
                        // once and the host stays open.
                        if (!TextUtils.isEmpty(addToGroupAlertString)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(baseFragment.mContext);
                            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                            builder.setMessage(LocaleController.formatStringSimple(addToGroupAlertString, chat.title));
                            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    baseFragment.finishFragment(baseFragment.isNeedFinishFragmentAnim());
                                    groupActivityDelegate.didSelectGroup(null, chat, null);
                                }
                            });
                            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                            baseFragment.showDialog(builder.create());
                        }else
                            groupActivityDelegate.didSelectGroup(null, chat, null);
                    }else {
                        DialogsNewActivity.openChatActivity(baseFragment, dialog_id);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Fired after every rebuild, including the first, so the tab titles in GroupAdminActivity
        // track the list size.
        if (onDialogChangeListener != null)
            onDialogChangeListener.onChange(type, list.size());
    }

    @Override
    protected int getLayout() {
        return R.layout.recycler_layout;
    }

    public void setOnDialogChangeListener(OnDialogChangeListener onDialogChangeListener) {
        this.onDialogChangeListener = onDialogChangeListener;
    }

    public void setGroupActivityDelegate(GroupActivityDelegate groupActivityDelegate) {
        this.groupActivityDelegate = groupActivityDelegate;
    }

    public interface OnDialogChangeListener {
        void onChange(int type, int size);
    }

    /**
     * The shown callers fill only the Chat argument and pass null for the list and the id.
     */
    public interface GroupActivityDelegate {
        void didSelectGroup(List<TLRPC.Chat> item, TLRPC.Chat Chat, String id);
    }
}
