package com.velnetor.walletlib;

import android.app.Activity;

import com.velnetor.walletlib.ui.AccountInfoActivity;

/**
 * Entry of the wallet screens: keeps the user's id and token for their requests and opens the
 * wallet's account screen.
 */
public class JrmfWalletClient {

    private static String sUserId;
    private static String sThirdToken;

    public static void intentWallet(Activity activity, String custUid, String sign, String nameSelf, String urlSelf) {
        sUserId = custUid;
        sThirdToken = sign;
        AccountInfoActivity.start(activity);
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getThirdToken() {
        return sThirdToken;
    }
}
