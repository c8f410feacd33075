package com.beltarix.lib_rp.base;

import android.app.Activity;
import android.content.Intent;

import com.beltarix.lib_rp.callback.OnUpdateSuccess;
import com.beltarix.lib_rp.callback.RPResultListener;

/**
 * Common contract for a red packet implementation. Every operation takes a RedKeyValueBean, and
 * the open calls report back through an RPResultListener.
 */
public abstract class RedPacketBase {


    /**
     * Off by default. This class never reads it; only subclasses can act on it.
     */
    protected boolean isDebug = false;

    /**
     * 转账
     *
     * @param activity
     * @param redKeyValueBean
     */
    public abstract void transAccount(Activity activity, RedKeyValueBean redKeyValueBean);

    /**
     * 发单个红包
     *
     * @param activity
     * @param redKeyValueBean
     */
    public abstract void sendSingleRP(Activity activity, RedKeyValueBean redKeyValueBean);

    /**
     * 发群红包
     *
     * @param activity
     * @param redKeyValueBean
     */
    public abstract void sendGroupRP(Activity activity, RedKeyValueBean redKeyValueBean);

    /**
     * 打开单个红包
     *
     * @param activity
     * @param redKeyValueBean
     * @param result
     */
    public abstract void openSingleRp(Activity activity, RedKeyValueBean redKeyValueBean, RPResultListener result);

    /**
     * 打开群红包
     *
     * @param activity
     * @param redKeyValueBean
     * @param result
     */
    public abstract void openGroupRp(Activity activity, RedKeyValueBean redKeyValueBean, RPResultListener result);

    /**
     * 红包详情
     *
     * @param activity
     * @param redKeyValueBean
     */
    public abstract void openRpDetail(Activity activity, RedKeyValueBean redKeyValueBean);

    public abstract void openWallet(Activity activity, RedKeyValueBean redKeyValueBean);

    /**
     * 更新用户信息
     *
     * @param redKeyValueBean
     * @param onUpdateSuccess
     */
    public abstract void updateUserInfo(RedKeyValueBean redKeyValueBean, OnUpdateSuccess onUpdateSuccess);

    /**
     * Returns Object so each implementation chooses its own result type. Callers must check or
     * cast it.
     */
    public abstract Object onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 释放
     */
    public abstract void finish();
}
