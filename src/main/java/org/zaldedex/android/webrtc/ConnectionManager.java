/*
 * Drives one WebRTC peer connection through a ConnectionWrapper and receives that wrapper's events
 * as its delegate. The constructor builds the wrapper and its peer connection factory. A caller
 * then assigns sRemoteView and starts one of two sides: the offering side (handleOutgoing, then
 * handleResponse with the answer) or the answering side (handleIncoming). Remote ICE candidates
 * are fed in through handleIceCandidate. Most delegate callbacks only log, while the two that
 * change state post their work to a main-looper Handler. dispose drops pending posts, then
 * releases the connection and the view.
 */
package org.zaldedex.android.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

public class ConnectionManager implements ConnectionWrapper.ConnectionDelegate {

    private static final String TAG = "ConnectionManager";

    /**
     * Bound to the main looper, so each posted callback runs on the UI thread, whichever thread
     * the wrapper reports from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ConnectionWrapper mConnection;
    /**
     * Must be assigned before handleOutgoing or handleIncoming, because both read the local and
     * remote renderers from it; dispose releases it and sets it to null.
     */
    public RemoteCallView sRemoteView;

    public ConnectionManager(Context context, List<String> stunUrl) {
        // isEnableDataChannel is overridable and is called during construction, so a subclass
        // override runs before that subclass's own field initialisers.
        mConnection = new ConnectionWrapper(context, isEnableDataChannel(), stunUrl, this);
        PeerConnectionFactory.Options factoryOptions = new PeerConnectionFactory.Options();
        mConnection.createPeerConnectionFactory(factoryOptions);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    /**
     * Defaults to no data channel; a subclass returns true to have the wrapper created with one.
     */
    protected boolean isEnableDataChannel() {
        return false;
    }

    public final void sendDataChannelMessage(byte[] data, int offset, int length) {
        // offset and length select a slice of data without copying it; wrap throws
        // IndexOutOfBoundsException if they fall outside the array.
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, length);
        mConnection.sendMessage(buffer);
    }

    /**
     * Queued callbacks are removed first; each field is null-checked and then cleared, so a second
     * call does nothing.
     */
    public synchronized void dispose() {
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (mConnection != null) {
            mConnection.dispose();
            mConnection = null;
        }
        if(sRemoteView != null) {
            sRemoteView.dispose();
            sRemoteView = null;
        }
    }

    /**
     * Offering side: the peer connection is built with both renderers from sRemoteView, then an
     * offer is requested; the remote answer arrives later through handleResponse.
     */
    public void handleOutgoing(){
        mConnection.createPeerConnection(sRemoteView.getLocalRenderer(),sRemoteView.getRemoteRenderer());
        mConnection.createOffer();
    }

    public void handleIncoming(String sdpOffer){
        mConnection.createPeerConnection(sRemoteView.getLocalRenderer(),sRemoteView.getRemoteRenderer());
        // The remote offer is set before createAnswer, since the answer is generated against it.
        mConnection.setRemoteDescription(new SessionDescription(SessionDescription.Type.OFFER, sdpOffer));
        mConnection.createAnswer();
    }

    public void handleResponse(String answer){
        SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, answer);
        mConnection.setRemoteDescription(sessionDescription);
    }

    public void handleIceCandidate(String id, int label, String candidate){
        // id and label are the SDP media id and m-line index that WebRTC uses to match the
        // candidate to a media section.
        IceCandidate iceCandidate = new IceCandidate(id,label,candidate);
        mConnection.addRemoteIceCandidate(iceCandidate);
    }

    /********************* Action **************************/
    public final void setAudioEnabled(final boolean enabled) {
        // This and the following actions do nothing after dispose, since mConnection is then null.
        if (mConnection != null)
            mConnection.setAudioEnabled(enabled);
    }

    public final void setLocalVideoEnabled(final boolean enabled) {
        if (mConnection != null)
            mConnection.setLocalVideoEnable(enabled);
    }

    public void startVideoSource(){
        if (mConnection != null)
            mConnection.startVideoSource();
    }

    public void stopVideoSource(){
        if (mConnection != null)
            mConnection.stopVideoSource();
    }

    public void switchCamera() {
        if (mConnection != null)
            mConnection.switchCamera();
    }

    @Override
    public void onLocalDescription(SessionDescription description) {
        Log.d(TAG, "onLocalDescription: "+description.description);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(TAG, "onIceCandidate: "+iceCandidate.sdp);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Runs on the main thread and checks mConnection there, because dispose may clear it
        // between the event and the run.
        mHandler.post(()-> {
                    if (mConnection != null)
                        mConnection.remoteRemoteIceCandidates(iceCandidates);
                }
        );
    }

    @Override
    public void onDataChannelMessage(byte[] message) {
        Log.d(TAG, "onDataChannelMessage: "+Arrays.toString(message));
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        Log.d(TAG, "onCameraSwitchDone: "+isFrontCamera);
        // The mirror follows the camera (true for front, false for back) and is applied on the UI
        // thread; the null check covers a view disposed in the meantime.
        mHandler.post(()->{
            if (sRemoteView != null) {
                sRemoteView.setLocalRendererMirror(isFrontCamera);
            }
        });
    }

    @Override
    public void onIceConnected() {
        Log.d(TAG, "onIceConnected");
    }

    @Override
    public void onIceDisconnected() {
        Log.d(TAG, "onIceDisconnected");
    }

    @Override
    public void onPeerConnectionClosed() {
        Log.d(TAG, "onPeerConnectionClosed");
    }

    @Override
    public void onPeerConnectionError(String description) {
        Log.d(TAG, "onPeerConnectionError: "+description);
    }
}
