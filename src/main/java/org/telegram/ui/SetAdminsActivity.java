package org.telegram.ui;

import android.os.Bundle;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ui_v3.report.SelectContactActivity;

/**
 * Sets the admins of a group ("chat_id"): the member list in its set-admin mode (type 7), where
 * tapping a member toggles their admin right on the server.
 */
public class SetAdminsActivity extends SelectContactActivity {

    public SetAdminsActivity(Bundle args) {
        super(args);
        args.putInt("type", 7);
        args.putString("title", LocaleController.getString("SetAdmins", R.string.SetAdmins));
    }

    public void setChatInfo(TLRPC.ChatFull chatInfo) {
        arguments.putSerializable("chat_info", chatInfo);
    }
}
