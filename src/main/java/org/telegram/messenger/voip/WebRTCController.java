/*
 * Wraps ConnectionManager's peer connection for a one-to-one call owned by VoIPService. Local SDP
 * and ICE candidates are sent as phone requests through ConnectionsManager, and any error or false
 * reply fails the call. Connected time is tracked with elapsedRealtime. Turning the local camera
 * on or off also sends a small JSON command over the data channel, and the receiving side turns
 * that command into remote-view visibility. The prepared flag lets only the first incoming or
 * response SDP reach the parent until an ICE disconnect clears it. Disconnect, close and error
 * events go to the overridable hangUp and callEnded hooks.
 */
package org.telegram.messenger.voip;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.UiThread;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.zaldedex.android.webrtc.ConnectionManager;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLPhone;
import org.telegram.tgnet.TLRPC;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class WebRTCController extends ConnectionManager {
    protected static final String TAG = "WebRTCController";

    /**
     * Each command is a JSON object with a single "command" key, which onDataChannelMessage reads
     * back.
     */
    protected static final String COMMAND_MESSAGE_FORMAT = "{\"command\":\"%s\"}";
    protected static final String COMMAND_CAMERA_OPENED = "camera_opened";
    protected static final String COMMAND_CAMERA_CLOSED = "camera_closed";

    /**
     * startMillis is set when ICE connects, and connectDuration holds the length frozen at
     * disconnect. They are volatile so writes are seen by any thread calling getConnectDuration.
     */
    protected volatile long startMillis = 0;
    protected volatile long connectDuration = 0;

    protected volatile boolean isConnected = false;
    protected volatile boolean prepared;
    /**
     * Set only when the constructor's context is a VoIPService, otherwise it stays null.
     */
    protected VoIPService service;

    public WebRTCController(Context context, String turnServer) {
        // The single TURN server is wrapped in a one-element list.
        super(context, Collections.singletonList(turnServer));
        if (context instanceof VoIPService) {
            service = (VoIPService) context;
        }
        prepared = false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Returns live time while connected, the frozen length after a disconnect, and 0 before the
     * first connection. Example: connected at 10000 ms and now 25000 ms gives 15000.
     */
    public long getConnectDuration() {
        if (isConnected) {
            return SystemClock.elapsedRealtime() - startMillis;
        }
        return connectDuration;
    }

    private void sendPointToPointCommand(String action) {
        try {
            // Example: camera_opened becomes {"command":"camera_opened"}. The bytes use the
            // default charset, and failures are only logged.
            byte[] byteArray = String.format(Locale.getDefault(), COMMAND_MESSAGE_FORMAT, action).getBytes();
            super.sendDataChannelMessage(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            Log.e(TAG, "sendP2PMessage", e);
        }
    }

    protected void setRemoteRenderVisibility(int visibility) {
        // Posted to the handler so the view changes on that handler's thread. Any visibility other
        // than VISIBLE also shows the full-screen placeholder.
        getHandler().post(() -> {
            if (sRemoteView != null) {
                boolean showFullScreenPlaceholder = visibility != View.VISIBLE;
                sRemoteView.setRemoteRendererVisibility(visibility, showFullScreenPlaceholder);
            }
        });
    }

    @UiThread
    public void setVideoEnable(boolean enable) {
        // The local track is switched first, then capture starts or stops, then the peer is told
        // so it can show or hide its remote renderer.
        super.setLocalVideoEnabled(enable);
        if (enable) {
            startVideoSource();
            sendPointToPointCommand(COMMAND_CAMERA_OPENED);
        } else {
            stopVideoSource();
            sendPointToPointCommand(COMMAND_CAMERA_CLOSED);
        }
    }

    @Override
    public void startVideoSource() {
        super.startVideoSource();
        if (sRemoteView != null) {
            sRemoteView.setLocalRendererVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopVideoSource() {
        super.stopVideoSource();
        if (sRemoteView != null) {
            sRemoteView.setLocalRendererVisibility(View.GONE);
        }
    }


    @Override
    public void handleIncoming(String sdp) {
        Log.e(TAG, "handleIncoming: ");
        // Only the first SDP is passed on. Later ones are ignored until onIceDisconnected resets
        // prepared.
        if (!prepared) {
            super.handleIncoming(sdp);
            prepared = true;
        }
    }

    @Override
    public void handleResponse(String sdp) {
        Log.e(TAG, "handleResponse: ");
        if (!prepared) {
            super.handleResponse(sdp);
            prepared = true;
        }

    }


    @Override
    public void onLocalDescription(SessionDescription sessionDescription) {
        // Offers and answers map to separate request types. Any other description type returns
        // without sending.
        TLPhone.TL_phone_webRTCLocalSdp sdp = null;
        if (sessionDescription.type == SessionDescription.Type.OFFER) {
            sdp = new TLPhone.TL_phone_webRTCCreateOffer();
        } else if (sessionDescription.type == SessionDescription.Type.ANSWER) {
            sdp = new TLPhone.TL_phone_webRTCCreateAnswer();
        } else {
            return;
        }
        sdp.peer = new TLPhone.TL_inputPhoneCall();
        sdp.peer.id = service.getCall().id;
        sdp.peer.access_hash = service.getCall().access_hash;
        sdp.sdp = sessionDescription.description;
        // An error or a TL_boolFalse reply fails the call with code 0. A successful reply is
        // ignored.
        ConnectionsManager.getInstance().sendRequest(sdp, (response, error) -> {
            if (error != null || response instanceof TLRPC.TL_boolFalse) {
                service.callFailed(0);
            }
        });
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        TLPhone.TL_phone_webRTCAddCandidate candidate = new TLPhone.TL_phone_webRTCAddCandidate();
        candidate.peer = new TLPhone.TL_inputPhoneCall();
        candidate.peer.id = service.getCall().id;
        candidate.peer.access_hash = service.getCall().access_hash;
        candidate.sdp_id = iceCandidate.sdpMid;
        candidate.sdp_index = iceCandidate.sdpMLineIndex;
        candidate.sdp = iceCandidate.sdp;
        ConnectionsManager.getInstance().sendRequest(candidate, (response, error) -> {
            if (error != null || response instanceof TLRPC.TL_boolFalse) {
                service.callFailed(0);
            }
        });
    }

    @Override
    public void onIceConnected() {
        // This guard keeps repeated callbacks from resetting the start time. State 3 is passed to
        // the hook.
        if (!isConnected) {
            isConnected = true;
            connectDuration = 0;
            startMillis = SystemClock.elapsedRealtime();
            onConnectionStateChanged(3);
        }
    }

    /**
     * Subclasses override this hook to report somewhere other than the service.
     */
    protected void onConnectionStateChanged(int state){
        service.onConnectionStateChanged(state);
    }

    @Override
    public void onIceDisconnected() {
        super.onIceDisconnected();
        // Clearing prepared lets a later SDP be applied again. The duration is frozen before
        // hangUp runs.
        prepared = false;
        isConnected = false;
        connectDuration = SystemClock.elapsedRealtime() - startMillis;
        hangUp();
    }

    protected void hangUp() {
        service.hangUp();
    }

    @Override
    public void onPeerConnectionClosed() {
        super.onPeerConnectionClosed();
        callEnded();
    }

    protected void callEnded(){
        service.callEnded();
    }

    @Override
    protected boolean isEnableDataChannel() {
        // The data channel is kept on because the camera commands travel over it.
        return true;
    }

    @Override
    public void onDataChannelMessage(byte[] bytes) {
        try {
            // The bytes are decoded with the default charset. A missing "command" key throws and
            // is only logged, and unknown commands are ignored.
            JSONObject jsonObject = new JSONObject(new String(bytes));
            Log.e("VoipCallBaseTag:", "onDataChannelMessage: "+jsonObject );
            String command = jsonObject.getString("command");
            if (COMMAND_CAMERA_OPENED.equals(command)) {
                setRemoteRenderVisibility(View.VISIBLE);
            } else if (COMMAND_CAMERA_CLOSED.equals(command)) {
                setRemoteRenderVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "onDataChannelMessage", e);
        }
    }

    @Override
    public void onPeerConnectionError(String s) {
        // A peer error ends the call through hangUp, but unlike a disconnect it leaves prepared
        // and the timing fields unchanged.
        super.onPeerConnectionError(s);
        hangUp();
    }
}
