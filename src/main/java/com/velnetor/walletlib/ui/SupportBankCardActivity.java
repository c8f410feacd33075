package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;

import com.project.zhwlrp.ui.activity.SupportBankActivity;

/**
 * List of the banks whose cards can be bound: the wallet's own screen for it
 * (com.project.zhwlrp SupportBankActivity).
 */
public class SupportBankCardActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SupportBankActivity.class));
    }
}
