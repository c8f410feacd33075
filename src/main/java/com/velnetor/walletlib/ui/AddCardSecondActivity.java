package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;

import com.project.zhwlrp.ui.activity.AddBankCardActivity;
import com.velnetor.walletlib.JrmfWalletClient;

/**
 * Second step of binding a card (owner, reserved phone, SMS code): the wallet's own screen for it
 * (com.project.zhwlrp AddBankCardActivity), which asks for these itself.
 */
public class AddCardSecondActivity {

    public static void start(Activity activity, String realName, String bankName, String identityNo, String bankCardNo,
                             int isAuthentication, String bankNo, String note) {
        Intent intent = new Intent(activity, AddBankCardActivity.class);
        intent.putExtra("user_id", userId());
        activity.startActivity(intent);
    }

    private static int userId() {
        String id = JrmfWalletClient.getUserId();
        return id == null || !id.matches("\\d+") ? 0 : Integer.parseInt(id);
    }
}
