/*
 * Static front for the red-packet calls. Each method passes its arguments unchanged to the
 * provider stored by the latest init, and returns what the provider returns. Every caller shares
 * that one static provider, so init must run before any other method; until then redPacketBase is
 * null and every call throws a NullPointerException. Grab results come back through
 * RPResultListener, user-info results through OnUpdateSuccess, and activity results are relayed by
 * onActivityResult.
 */
package com.beltarix.lib_rp.client;

import android.app.Activity;
import android.content.Intent;

import com.beltarix.lib_rp.base.RedKeyValueBean;
import com.beltarix.lib_rp.base.RedPacketBase;
import com.beltarix.lib_rp.callback.OnUpdateSuccess;
import com.beltarix.lib_rp.callback.RPResultListener;

/**
 * Entry of the red-packet calls: hands each one to the provider registered last with init.
 */
public class RedPacketClient {

    /**
     * Public and static, so code outside init can also replace the provider; whichever assignment
     * comes last wins.
     */
    public static RedPacketBase redPacketBase;

    public static void init(RedPacketBase base) {
        // There is no null check, so init(null) clears the provider and makes later calls throw.
        redPacketBase = base;
    }

    public static void finish() {
        redPacketBase.finish();
    }

    public static void sendSingleRP(Activity activity, RedKeyValueBean redKeyValueBean) {
        redPacketBase.sendSingleRP(activity, redKeyValueBean);
    }

    public static void sendGroupRP(Activity activity, RedKeyValueBean redKeyValueBean) {
        redPacketBase.sendGroupRP(activity, redKeyValueBean);
    }

    public static void openSingleRp(Activity activity, RedKeyValueBean redKeyValueBean, RPResultListener listener) {
        redPacketBase.openSingleRp(activity, redKeyValueBean, listener);
    }

    public static void openGroupRp(Activity activity, RedKeyValueBean redKeyValueBean, RPResultListener listener) {
        redPacketBase.openGroupRp(activity, redKeyValueBean, listener);
    }

    public static void openRpDetail(Activity activity, RedKeyValueBean redKeyValueBean) {
        redPacketBase.openRpDetail(activity, redKeyValueBean);
    }

    public static void openWallet(Activity activity, RedKeyValueBean redKeyValueBean) {
        redPacketBase.openWallet(activity, redKeyValueBean);
    }

    /**
     * Maps onto the provider's transAccount under a different name.
     */
    public static void transAccountForResult(Activity activity, RedKeyValueBean redKeyValueBean) {
        redPacketBase.transAccount(activity, redKeyValueBean);
    }

    public static void updateUserInfo(RedKeyValueBean redKeyValueBean, OnUpdateSuccess onUpdateSuccess) {
        redPacketBase.updateUserInfo(redKeyValueBean, onUpdateSuccess);
    }

    /**
     * The returned Object's type depends on the provider, so callers have to cast it.
     */
    public static Object onActivityResult(int requestCode, int resultCode, Intent data) {
        return redPacketBase.onActivityResult(requestCode, resultCode, data);
    }
}
