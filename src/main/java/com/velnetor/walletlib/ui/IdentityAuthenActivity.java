package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;

import com.project.zhwlrp.ui.activity.CertificationActivity;
import com.velnetor.walletlib.JrmfWalletClient;

/**
 * Setting the account's real name and ID number: the wallet's own screen for it
 * (com.project.zhwlrp CertificationActivity).
 */
public class IdentityAuthenActivity {

    public static void start(Activity activity, int from) {
        Intent intent = new Intent(activity, CertificationActivity.class);
        intent.putExtra("user_id", userId());
        activity.startActivity(intent);
    }

    private static int userId() {
        String id = JrmfWalletClient.getUserId();
        return id == null || !id.matches("\\d+") ? 0 : Integer.parseInt(id);
    }
}
