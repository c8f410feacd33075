/*
 * Lists the group chats from the dialog list whose loaded member list contains the given user,
 * with one tappable row per chat that opens it. createView builds the rows screen and fills it.
 * fill walks the group dialogs and, on its first pass only, asks for full info on any chat whose
 * members are not loaded yet. Each chatInfoDidLoaded notification, observed between fragment
 * create and destroy, clears and refills the whole list, so rows appear as member lists arrive.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The groups I am in that the given user is a member of too, from the members of my group
 * chats; members not yet loaded are fetched and the list refills when they arrive.
 */
public class CommonGroupsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private static final int DIALOGS_GROUPS = 4;

    private final int userId;
    private ScreenRows list;
    /**
     * Set at the end of the first fill, so full-info requests go out once; later refills only read
     * what has arrived by then.
     */
    private boolean requested;

    public CommonGroupsActivity(int userId) {
        this.userId = userId;
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.chatInfoDidLoaded);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.chatInfoDidLoaded);
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("GroupsInCommon", R.string.GroupsInCommon));
        list = new ScreenRows(context);
        fill();
        return list.scrollView;
    }

    private void fill() {
        MessagesController controller = MessagesController.getInstance();
        list.clear();
        int found = 0;
        for (TLRPC.TL_dialog dialog : controller.getDialogsArrayByType(DIALOGS_GROUPS)) {
            // Group dialogs carry the negated chat id, so a dialog id of -123 gives chat 123.
            int chatId = (int) -dialog.id;
            TLRPC.Chat chat = controller.getChat(chatId);
            if (chat == null) {
                continue;
            }
            TLRPC.ChatFull full = controller.getChatFull(chatId);
            if (full == null || full.participants == null) {
                if (!requested) {
                    controller.loadFullChat(chatId, classGuid, true);
                }
                continue;
            }
            for (TLRPC.ChatParticipant participant : full.participants.participants) {
                if (participant.user_id == userId) {
                    found++;
                    list.row(chat.title, null, v -> openChat(chatId));
                    // Stops at the first match, so each chat gets at most one row.
                    break;
                }
            }
        }
        requested = true;
        // This text is also shown while member lists are still loading; a later refill clears it
        // and adds rows.
        if (found == 0) {
            list.text(LocaleController.getString("NoGroupsInCommon", R.string.NoGroupsInCommon));
        }
    }

    private void openChat(int chatId) {
        Bundle args = new Bundle();
        args.putInt("chat_id", chatId);
        presentFragment(new ChatActivity(args));
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // list stays null until createView runs, and a notification can come before that; info for
        // any chat triggers a full rebuild.
        if (id == NotificationCenter.chatInfoDidLoaded && list != null) {
            fill();
        }
    }
}
