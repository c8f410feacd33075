/*
 * Broadcast receiver whose onReceive ignores every delivered intent and takes no action.
 */
package org.telegram.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

   
}
