package org.telegram.ui;

import android.content.Context;
import android.view.View;

import im.kexin.app.messenger.R;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The users I blocked; tapping one asks whether to unblock them.
 */
public class BlockedUsersActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private ScreenRows list;

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.updateInterfaces);
        MessagesController.getInstance().getBlockedUsers(false);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.updateInterfaces);
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("BlockedUsers", R.string.BlockedUsers));
        list = new ScreenRows(context);
        fill();
        return list.scrollView;
    }

    private void fill() {
        list.clear();
        ArrayList<Integer> ids = new ArrayList<>(MessagesController.getInstance().blockedUsers);
        if (ids.isEmpty()) {
            list.text(LocaleController.getString("NoBlocked", R.string.NoBlocked));
            return;
        }
        for (Integer id : ids) {
            TLRPC.User user = MessagesController.getInstance().getUser(id);
            String name = user != null ? UserObject.getUserName(user) : String.valueOf(id);
            list.row(name, null, v -> askUnblock(id, name));
        }
    }

    private void askUnblock(int userId, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setTitle(name);
        builder.setMessage(LocaleController.getString("AreYouSureUnblockContact", R.string.AreYouSureUnblockContact));
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> {
            MessagesController.getInstance().unblockUser(userId);
            fill();
        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        showDialog(builder.create());
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.updateInterfaces && list != null) {
            fill();
        }
    }
}
