// Stand-in for the native part of WebRTC (jingle_peerconnection_so), which exists only for
// Android and which no JVM loads: a Robolectric shadow, listed in
// src/test/resources/robolectric.properties for every run.
package nativestub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

/**
 * The signalling of one connection, done for real from what the app hands it: an offer or answer
 * is an SDP text made from the tracks that the connection holds; once a local description is set
 * a host candidate on 127.0.0.1 is gathered; with both descriptions and a remote candidate the
 * connection is CONNECTED and hands on the tracks that the remote description names. No audio,
 * picture or data crosses it.
 */
@Implements(PeerConnection.class)
public class ShadowPeerConnection {

    private static final AtomicInteger ports = new AtomicInteger(50000);

    PeerConnection.Observer observer;
    /** The connection's tracks, each with the id of its stream. */
    private final Map<MediaStreamTrack, String> tracks = new LinkedHashMap<>();
    private SessionDescription local;
    private SessionDescription remote;
    private boolean remoteCandidate;
    private boolean connected;
    private boolean closed;

    @Implementation
    protected DataChannel createDataChannel(String label, DataChannel.Init init) {
        return new DataChannel(ShadowPeerConnectionFactory.HANDLE);
    }

    /**
     * Only the first stream id is kept, and null is returned where the real method returns an
     * RtpSender for the track.
     */
    @Implementation
    protected RtpSender addTrack(MediaStreamTrack track, List<String> streams) {
        tracks.put(track, streams.isEmpty() ? "-" : streams.get(0));
        return null;
    }

    /**
     * The constraints are ignored and onCreateSuccess runs on the calling thread before this
     * returns, whereas the real connection reports the result later from its own thread.
     */
    @Implementation
    protected void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    @Implementation
    protected void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remote == null || remote.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer to answer");
        } else {
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
        }
    }

    private String sdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(System.identityHashCode(this))
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (Map.Entry<MediaStreamTrack, String> track : tracks.entrySet()) {
            sdp.append("m=").append(track.getKey() instanceof VideoTrack ? "video" : "audio").append(" 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=mid:").append(mid++).append("\r\na=sendrecv\r\n")
                    .append("a=msid:").append(track.getValue()).append(' ').append(track.getKey().id()).append("\r\n");
        }
        return sdp.toString();
    }

    @Implementation
    protected void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (closed) {
            sdpObserver.onSetFailure("closed");
            return;
        }
        boolean first = local == null;
        local = description;
        sdpObserver.onSetSuccess();
        if (first) {
            observer.onIceGatheringChange(PeerConnection.IceGatheringState.GATHERING);
            observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + ports.getAndIncrement() + " typ host"));
            observer.onIceGatheringChange(PeerConnection.IceGatheringState.COMPLETE);
        }
        connectWhenReady();
    }

    @Implementation
    protected void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (closed || description.description == null || !description.description.startsWith("v=0")) {
            sdpObserver.onSetFailure(closed ? "closed" : "not an SDP text");
            return;
        }
        remote = description;
        sdpObserver.onSetSuccess();
        connectWhenReady();
    }

    @Implementation
    protected SessionDescription getLocalDescription() {
        return local;
    }

    @Implementation
    protected SessionDescription getRemoteDescription() {
        return remote;
    }

    @Implementation
    protected boolean addIceCandidate(IceCandidate candidate) {
        if (closed || remote == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        remoteCandidate = true;
        connectWhenReady();
        return true;
    }

    @Implementation
    protected boolean removeIceCandidates(IceCandidate[] candidates) {
        // Any candidates count as removed while the connection is open, since no candidate list is
        // kept.
        return !closed;
    }

    @Implementation
    protected void close() {
        if (closed) {
            return;
        }
        closed = true;
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CLOSED);
        observer.onSignalingChange(PeerConnection.SignalingState.CLOSED);
    }

    private void connectWhenReady() {
        if (connected || local == null || remote == null || !remoteCandidate) {
            return;
        }
        connected = true;
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CHECKING);
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CONNECTED);
        // the remote description's tracks: "m=<kind>" lines, each with "a=msid:<stream> <track>"
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        String kind = null;
        for (String line : remote.description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' ') < 0 ? line.length() : line.indexOf(' '));
            } else if (line.startsWith("a=msid:") && line.indexOf(' ') > 0 && kind != null) {
                String streamId = line.substring(7, line.indexOf(' '));
                String trackId = line.substring(line.indexOf(' ') + 1);
                MediaStream stream = streams.computeIfAbsent(streamId, id -> new MediaStream(ShadowPeerConnectionFactory.HANDLE));
                MediaStreamTrack track;
                if ("video".equals(kind)) {
                    track = ShadowPeerConnectionFactory.track(new VideoTrack(ShadowPeerConnectionFactory.HANDLE), trackId);
                    stream.videoTracks.add((VideoTrack) track);
                } else {
                    track = ShadowPeerConnectionFactory.track(new AudioTrack(ShadowPeerConnectionFactory.HANDLE), trackId);
                    stream.audioTracks.add((AudioTrack) track);
                }
                RtpReceiver receiver = new RtpReceiver(ShadowPeerConnectionFactory.HANDLE);
                ReflectionHelpers.setField(receiver, "cachedTrack", track);
                observer.onAddTrack(receiver, new MediaStream[] {stream});
            }
        }
        for (MediaStream stream : streams.values()) {
            observer.onAddStream(stream);
        }
    }
}
