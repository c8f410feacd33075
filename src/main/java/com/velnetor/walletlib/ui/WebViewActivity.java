package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;

import com.project.zhwlrp.ui.activity.WithdrawRulesActivity;

/**
 * Rule pages of the wallet. 288 is the withdrawal rules, shown by the wallet's own page for them
 * (com.project.zhwlrp WithdrawRulesActivity); no other page is asked for.
 */
public class WebViewActivity {

    public static final int WITHDRAW_RULES = 288;

    public static void start(Activity activity, int id) {
        if (id == WITHDRAW_RULES) {
            activity.startActivity(new Intent(activity, WithdrawRulesActivity.class));
        }
    }
}
