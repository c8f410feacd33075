/*
 * Lets the user view, copy, share or replace a group's invite link. On creation it uses the link
 * cached in the chat's full info when there is one, and otherwise asks MessagesController to
 * export a link. A successful export is written back into that cached info and then shown. The
 * link field holds the current value, and copy and share do nothing while it is null or empty,
 * such as before the first link arrives.
 */
package org.telegram.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The invite link of a group: shows it, copies or shares it, and makes a new one (which voids
 * the old link).
 */
public class GroupInviteActivity extends BaseFragment {

    /**
     * Fixed at construction; every lookup and export on this screen uses it.
     */
    private final int chatId;
    private TextView linkView;
    /**
     * Null until showLink first runs.
     */
    private String link;

    public GroupInviteActivity(int chatId) {
        this.chatId = chatId;
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("InviteLink", R.string.InviteLink));
        ScreenRows list = new ScreenRows(context);
        // The placeholder stays until showLink replaces it with the cached or exported link.
        linkView = list.text(LocaleController.getString("Loading", R.string.Loading));
        linkView.setTextIsSelectable(true);
        list.row(LocaleController.getString("CopyLink", R.string.CopyLink), null, v -> copyLink());
        list.row(LocaleController.getString("ShareLink", R.string.ShareLink), null, v -> shareLink());
        // The revoke row uses the same export call as the first load, so it fetches a new link and
        // shows it.
        list.row(LocaleController.getString("RevokeLink", R.string.RevokeLink), null, v -> exportLink());
        TLRPC.ChatFull full = MessagesController.getInstance().getChatFull(chatId);
        // The cached link is used only if the full info, its invite and a non-empty link all
        // exist. Otherwise an export is requested right away.
        if (full != null && full.exported_invite != null && !TextUtils.isEmpty(full.exported_invite.link)) {
            showLink(full.exported_invite.link);
        } else {
            exportLink();
        }
        return list.scrollView;
    }

    private void exportLink() {
        MessagesController.getInstance().exportChatInvite(chatId, new MessagesController.OnGetChatInviteListener() {
            @Override
            public void onSuccess(TLRPC.TL_chatInviteExported invite) {
                TLRPC.ChatFull full = MessagesController.getInstance().getChatFull(chatId);
                if (full != null) {
                    // The new invite is stored only when full info is cached, so the screen can
                    // open later without exporting again.
                    full.exported_invite = invite;
                }
                showLink(invite.link);
            }
        });
    }

    private void showLink(String value) {
        // The field and the view are set together so copy and share always use the link that is on
        // screen.
        link = value;
        linkView.setText(value);
    }

    private void copyLink() {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // "label" is only the clip's description; the pasted text is the link.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", link));
        Toasts.show(mContext, LocaleController.getString("LinkCopied", R.string.LinkCopied));
    }

    private void shareLink() {
        // Starting the chooser needs the hosting activity.
        if (TextUtils.isEmpty(link) || getParentActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        getParentActivity().startActivity(Intent.createChooser(intent,
            LocaleController.getString("ShareLink", R.string.ShareLink)));
    }
}
