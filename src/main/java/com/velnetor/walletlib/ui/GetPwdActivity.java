package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;

import com.project.zhwlrp.ui.activity.ModifyPayPwdActivity;
import com.velnetor.walletlib.JrmfWalletClient;

/**
 * Recovering a forgotten pay password (SMS code, then a new password): the wallet's own screen for
 * it (com.project.zhwlrp ModifyPayPwdActivity).
 */
public class GetPwdActivity {

    public static void start(Activity activity, boolean fromPay) {
        Intent intent = new Intent(activity, ModifyPayPwdActivity.class);
        intent.putExtra("user_id", userId());
        activity.startActivity(intent);
    }

    private static int userId() {
        String id = JrmfWalletClient.getUserId();
        return id == null || !id.matches("\\d+") ? 0 : Integer.parseInt(id);
    }
}
