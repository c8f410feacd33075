// Stand-in for the device call service: it holds the running call, its WebRTCController and the
// call's signalling with the server; no audio of its own.
package org.telegram.messenger.voip;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLPhone;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.VoIPActivity;
import org.telegram.ui.ui_v3.videomeeting.VoipCallBase;
import org.zaldedex.android.webrtc.RemoteCallView;

/**
 * Runs while a call is on. Started with the extras "call_id" and "access_hash" of the call, the
 * other side's "user_id" and "is_outgoing". The caller's side makes the WebRTC offer at once; the
 * called side answers the offer when it arrives.
 */
public class VoIPService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; null when no call service is running.
     */
    private static VoIPService sharedInstance;
    /** Signalling that came before the call's service ran. */
    private static final ArrayList<TLPhone.TL_updateWebRTC> pending = new ArrayList<>();

    /**
     * Built from the start intent's extras; its id is matched against the call id of each incoming
     * update.
     */
    private TLPhone.TL_inputPhoneCall call;
    private int connectionState;
    private WebRTCController controller;
    /**
     * Set when the server reports the call discarded, so onDestroy does not send a discard request
     * of its own.
     */
    private boolean discarded;

    public static VoIPService getSharedInstance() {
        return sharedInstance;
    }

    /** Calls the user; the call screen opens once the server has passed the call on. */
    public static void startCall(final TLRPC.User user, final Activity activity) {
        TLPhone.TL_phone_requestCall req = new TLPhone.TL_phone_requestCall();
        req.user_id = MessagesController.getInputUser(user);
        // The delegate runs on a background thread, so the toast and the start of the service and
        // screen are moved to the UI thread.
        ConnectionsManager.getInstance().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error != null) {
                // Busy and offline get localized texts; any other error text is shown as it came.
                String text = "USER_BUSY".equals(error.text) ? LocaleController.getString("CallUserBusy", R.string.CallUserBusy)
                        : "USER_OFFLINE".equals(error.text) ? LocaleController.getString("CallUserOffline", R.string.CallUserOffline) : error.text;
                Toasts.show(activity, text);
            } else {
                start(activity, (TLPhone.PhoneCall) response, user.id, true);
            }
        }));
    }

    /** A call update from the connection: a call coming in or ended, or the other side's signalling. */
    public static void processUpdate(TLRPC.Update update) {
        // Read once into a local, so the checks below use one instance.
        VoIPService service = sharedInstance;
        if (update instanceof TLPhone.TL_updatePhoneCall) {
            TLPhone.PhoneCall phoneCall = ((TLPhone.TL_updatePhoneCall) update).phone_call;
            if (phoneCall instanceof TLPhone.TL_phoneCallRequested) {
                // An incoming call: admin_id is passed as the other side's user id and outgoing as
                // false.
                start(ApplicationLoader.applicationContext, phoneCall, phoneCall.admin_id, false);
            } else if (phoneCall instanceof TLPhone.TL_phoneCallDiscarded && service != null && service.call.id == phoneCall.id) {
                // Set before callEnded so onDestroy skips the discard request.
                service.discarded = true;
                service.callEnded();
            }
        } else if (update instanceof TLPhone.TL_updateWebRTC) {
            TLPhone.TL_updateWebRTC sdp = (TLPhone.TL_updateWebRTC) update;
            // Until the service exists and its controller is built, signalling of any call is
            // queued for onStartCommand to replay.
            if (service == null || service.controller == null) {
                pending.add(sdp);
            } else if (service.call.id == sdp.call_id && sdp.sdp_type == 1) {
                service.controller.handleIncoming(sdp.sdp);
            } else if (service.call.id == sdp.call_id && sdp.sdp_type == 2) {
                service.controller.handleResponse(sdp.sdp);
            } else if (service.call.id == sdp.call_id && sdp.sdp_type == 3) {
                service.controller.handleIceCandidate(sdp.sdp_id, sdp.sdp_index, sdp.sdp);
            }
        }
    }

    private static void start(Context context, TLPhone.PhoneCall phoneCall, int userId, boolean outgoing) {
        // onStartCommand reads these extras back, with 0 or false where one is missing.
        context.startService(new Intent(context, VoIPService.class)
                .putExtra("call_id", phoneCall.id)
                .putExtra("access_hash", phoneCall.access_hash)
                .putExtra("user_id", userId)
                .putExtra("is_outgoing", outgoing));
        // NEW_TASK is needed because the context may be the application context, not an activity.
        context.startActivity(new Intent(context, VoIPActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before onStartCommand builds the controller, so signalling arriving in between sees
        // a null controller and is queued.
        sharedInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            call = new TLPhone.TL_inputPhoneCall();
            call.id = intent.getLongExtra("call_id", 0);
            call.access_hash = intent.getLongExtra("access_hash", 0);
            TLRPC.User user = MessagesController.getInstance().getUser(intent.getIntExtra("user_id", 0));
            controller = VoipCallBase.getInstance().p2pWebRTCController(user, VoipCallBase.getInstance().getTurnServer());
            controller.sRemoteView = new RemoteCallView(this);
            // Only the calling side starts the exchange; the called side waits for a type 1
            // update.
            if (intent.getBooleanExtra("is_outgoing", false)) {
                controller.handleOutgoing();
            }
            // Copied and cleared before the replay; with the controller now set, processUpdate
            // sends these to the controller rather than back to the queue.
            ArrayList<TLPhone.TL_updateWebRTC> early = new ArrayList<>(pending);
            pending.clear();
            for (TLPhone.TL_updateWebRTC sdp : early) {
                processUpdate(sdp);
            }
        }
        // The system does not restart the service if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Tells the server the call is over unless the server ended it first.
        if (call != null && !discarded) {
            TLPhone.TL_phone_discardCall req = new TLPhone.TL_phone_discardCall();
            req.peer = call;
            ConnectionsManager.getInstance().sendRequest(req, null);
        }
        if (controller != null) {
            controller.dispose();
        }
        VoipCallBase.getInstance().p2pHangUp();
        // Cleared only if still this instance, so a newer service is not lost.
        if (sharedInstance == this) {
            sharedInstance = null;
        }
        VoIPActivity.callEnded();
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
        AndroidUtilities.runOnUIThread(VoIPActivity::connectionStateChanged);
    }

    /** How long the call has been connected, or -1 while it connects. */
    public long getConnectDuration() {
        // While not connected this returns -1 without asking the controller.
        return connectionState == 3 ? controller.getConnectDuration() : -1;
    }

    /**
     * Each of the three end paths only stops the service; the discard request, controller
     * disposal, hang-up and screen closing all happen in onDestroy.
     */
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
