package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;

import com.project.zhwlrp.R;
import com.project.zhwlrp.global.Tag;
import com.velnetor.walletlib.JrmfWalletClient;

/**
 * Setting the pay password: the wallet's own screen for it (com.project.zhwlrp SetPayPwdActivity).
 */
public class SetPayPwdActivity {

    /** from: the screen asking (kept by the caller's flow, the password screen is the same). */
    public static void start(Activity activity, int from) {
        Intent intent = new Intent(activity, com.project.zhwlrp.ui.activity.SetPayPwdActivity.class);
        intent.putExtra("user_id", userId());
        intent.putExtra("pay_pwd_title", activity.getString(R.string.text_set_pay_psd));
        intent.putExtra("sub_pay_pwd_title", activity.getString(R.string.text_input_pay_psd));
        intent.putExtra("sub2_pay_pwd_title", activity.getString(R.string.text_for_saft_set_pay_pwd));
        intent.putExtra(Tag.isSetSafePwd, true);
        activity.startActivity(intent);
    }

    private static int userId() {
        String id = JrmfWalletClient.getUserId();
        return id == null || !id.matches("\\d+") ? 0 : Integer.parseInt(id);
    }
}
