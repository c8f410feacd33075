/*
 * Routes one meeting participant's WebRTC signalling through VoipCallBase instead of the parent's
 * call-service requests. Local offers, answers and ICE candidates are turned into TestSdp objects,
 * serialized to JSON with fastjson and sent with this participant's user id and room id. The first
 * ICE connection reports the join to VoipCallBase. Hang-up and close events ask VoipCallBase to
 * end only this participant. The constructor turns audio off, creates the remote view if none
 * exists, and for outgoing calls starts the offer at once.
 */
package org.telegram.messenger.voip;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import im.kexin.app.messenger.bean.TestSdp;

import org.zaldedex.android.webrtc.RemoteCallView;
import org.telegram.messenger.FileLog;
import org.telegram.tgnet.TLPhone;
import org.telegram.ui.ui_v3.videomeeting.VoipCallBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class MeetingWebRtcController extends WebRTCController {

    private static final String TAG = "MeetingWebRtcController";
    // 参加用户
    private int user_id;
    /**
     * Copied into every outgoing JSON message so the receiver can tell which room the signal
     * belongs to.
     */
    private String roomId;
    public MeetingWebRtcController(Context context, String turnServer, int user_id, String roomId, boolean isOutgoing){
        super(context, turnServer);
        FileLog.e("VoipCallBaseTag:"+isOutgoing + TAG+user_id);
        this.user_id = user_id;
        this.roomId = roomId;
        try {
            // Audio starts disabled. Any failure here or while creating the view is only printed,
            // so construction still goes on.
            setAudioEnabled(false);
            // 实例化远程通话视图
            if (sRemoteView == null) {
                sRemoteView = new RemoteCallView(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the calling side creates an offer. A failure is printed rather than thrown, so the
        // object is still returned.
        if(isOutgoing){
            FileLog.e("VoipCallBaseTag:"+"handleOutg"+isOutgoing);

            try {
                handleOutgoing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocalDescription(SessionDescription sessionDescription) {
        FileLog.e("VoipCallBaseTag:"+"onLocalDescription: ");

        // An offer is tagged 1 and an answer 2. Any other description type returns here and
        // nothing is sent.
        int type = -1;
        if(sessionDescription.type == SessionDescription.Type.OFFER){
            type = 1;
        }else if(sessionDescription.type == SessionDescription.Type.ANSWER){
            type = 2;
        }else {
            return;
        }
        String json = JSON.toJSONString( new TestSdp(type, sessionDescription.description, roomId,user_id));
        VoipCallBase.testSend(json, user_id);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        FileLog.e("VoipCallBaseTag:"+"onIceCandidate: ");
        TLPhone.TL_phone_webRTCAddCandidate candidate = new TLPhone.TL_phone_webRTCAddCandidate();
        candidate.sdp_id = iceCandidate.sdpMid;
        candidate.sdp_index = iceCandidate.sdpMLineIndex;
        candidate.sdp = iceCandidate.sdp;
        // Candidates use tag 3 and also carry the media id and line index. The TL object serves
        // only as a holder for these three fields.
        String json = JSON.toJSONString(new TestSdp(3, candidate.sdp, candidate.sdp_id, candidate.sdp_index, roomId, user_id));
        VoipCallBase.testSend(json, user_id);
    }

    @Override
    protected void hangUp() {
        FileLog.e("VoipCallBaseTag:"+"hangUp: ");
        // hangUp and callEnded both end only this participant's leg through handUp.
        VoipCallBase.getInstance().handUp(user_id);
    }

    @Override
    protected void callEnded() {
        FileLog.e("VoipCallBaseTag:"+"callEnded: ");
        VoipCallBase.getInstance().handUp(user_id);
    }

    @Override
    protected void onConnectionStateChanged(int state) {
        FileLog.e("VoipCallBaseTag:"+"onConnectionStateChanged: "+state);
        // The parent's onIceConnected passes 3, and only once per connection, so the join is
        // reported once.
        if(state == 3){
            // 连接成功
            VoipCallBase.getInstance().joinedRoom(user_id, 3);
        }
    }
}
