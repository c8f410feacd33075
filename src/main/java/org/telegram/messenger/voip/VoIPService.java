// Stand-in for the device call service: it holds the running call and ends it; no audio of its own.
package org.telegram.messenger.voip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.telegram.messenger.FileLog;
import org.telegram.tgnet.TLPhone;

/**
 * Runs while a call is on. Started with the extras "call_id" and "access_hash" of the call.
 */
public class VoIPService extends Service {

    private static VoIPService sharedInstance;

    private TLPhone.TL_inputPhoneCall call;
    private int connectionState;

    public static VoIPService getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            call = new TLPhone.TL_inputPhoneCall();
            call.id = intent.getLongExtra("call_id", 0);
            call.access_hash = intent.getLongExtra("access_hash", 0);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (sharedInstance == this) {
            sharedInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public TLPhone.TL_inputPhoneCall getCall() {
        return call;
    }

    /** 3 is connected. */
    public void onConnectionStateChanged(int state) {
        connectionState = state;
    }

    public void hangUp() {
        stopSelf();
    }

    public void callEnded() {
        stopSelf();
    }

    public void callFailed(int code) {
        FileLog.e("call failed: " + code + ", state " + connectionState);
        stopSelf();
    }
}
