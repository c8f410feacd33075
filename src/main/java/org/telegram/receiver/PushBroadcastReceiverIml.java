/*
 * Handles the push library's receiver callbacks. Every callback first logs the received info,
 * serialized to JSON by fastjson. Registration forwards non-empty content to
 * PushManagerUtils.bindRegId. Opening a notification hands its extra data to
 * PushManagerUtils.toSomeThing.
 */
package org.telegram.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bearever.push.model.ReceiverInfo;
import com.bearever.push.receiver.BasePushBroadcastReceiver;

import im.kexin.app.messenger.utils.PushManagerUtils;

import org.telegram.messenger.FileLog;

public class PushBroadcastReceiverIml extends BasePushBroadcastReceiver {

    private static final String TAG = "PushBroadcastReceiverIm";

    @Override
    public void onRegister(Context context, ReceiverInfo receiverInfo) {
    	FileLog.e(TAG + "aaaaaaa" + "推送注册成功" + "\n" + JSON.toJSONString(receiverInfo));
    	
    	// TextUtils.isEmpty treats both null and "" as empty, so bindRegId only ever receives
    	// non-empty content.
    	if(!TextUtils.isEmpty(receiverInfo.getContent())){
    	PushManagerUtils.bindRegId(receiverInfo.getContent());
    	}
    }

    @Override
    public void onAlias(Context context, ReceiverInfo receiverInfo) {
    	FileLog.e(TAG + "aaaaaaa" + "设置了别名"  + "\n" + JSON.toJSONString(receiverInfo));
    }

    @Override
    public void onMessage(Context context, ReceiverInfo receiverInfo) {
    	FileLog.e(TAG + "aaaaaaa" + "收到自定义消息" + "\n" + JSON.toJSONString(receiverInfo));
    }

    @Override
    public void onNotification(Context context, ReceiverInfo receiverInfo) {
    	FileLog.e(TAG + "aaaaaaa" + "收到通知" + "\n" + JSON.toJSONString(receiverInfo));
    }

    @Override
    public void onOpened(Context context, ReceiverInfo receiverInfo) {
    	FileLog.e(TAG + "aaaaaaa" + "点击了通知" + "\n" + JSON.toJSONString(receiverInfo));
    	// getExtra is passed as-is, with no null or empty check here, after the log line is
    	// written.
    	PushManagerUtils.toSomeThing(context, receiverInfo.getExtra());
    }
}
