// Stand-in for the bearever multi-vendor push library: only the members this app calls, written from its callers.
// Vendor push (Xiaomi, Huawei, OPPO, vivo, JPush) cannot run here: no vendor service issues a push id or delivers
// pushes, so nothing arrives unless an intent is broadcast to the app's receiver (see BasePushBroadcastReceiver).
package com.bearever.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bearever.push.model.ReceiverInfo;

/**
 * Receives the push events (action {@link #ACTION}) and hands each to the callback of its type
 * (extra {@link #EXTRA_TYPE}), with the event's {@link ReceiverInfo} (extra {@link #EXTRA_INFO}).
 */
public abstract class BasePushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.bearever.push.ACTION_RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_INFO = "info";

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_ALIAS = 2;
    public static final int TYPE_MESSAGE = 3;
    public static final int TYPE_NOTIFICATION = 4;
    public static final int TYPE_OPENED = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverInfo info = (ReceiverInfo) intent.getSerializableExtra(EXTRA_INFO);
        if (info == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_REGISTER:
                onRegister(context, info);
                break;
            case TYPE_ALIAS:
                onAlias(context, info);
                break;
            case TYPE_MESSAGE:
                onMessage(context, info);
                break;
            case TYPE_NOTIFICATION:
                onNotification(context, info);
                break;
            case TYPE_OPENED:
                onOpened(context, info);
                break;
        }
    }

    public abstract void onRegister(Context context, ReceiverInfo receiverInfo);

    public abstract void onAlias(Context context, ReceiverInfo receiverInfo);

    public abstract void onMessage(Context context, ReceiverInfo receiverInfo);

    public abstract void onNotification(Context context, ReceiverInfo receiverInfo);

    public abstract void onOpened(Context context, ReceiverInfo receiverInfo);
}
