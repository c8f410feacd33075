// Stand-in for the native part of WebRTC (jingle_peerconnection_so), which exists only for
// Android and which no JVM loads: Robolectric shadows of the org.webrtc members that the app calls
// and that go native, listed in src/test/resources/robolectric.properties for every run.
package nativestub;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * The factory makes connections (ShadowPeerConnection), sources and tracks; a track keeps the id
 * that it was made with. No audio or picture is carried.
 */
@Implements(PeerConnectionFactory.class)
public class ShadowPeerConnectionFactory {

    /** A native object's handle: the Java wrappers only check that it is not 0. */
    static final long HANDLE = 1;

    @Implementation
    protected static PeerConnectionFactory nativeCreatePeerConnectionFactory(Context context, PeerConnectionFactory.Options options,
            long audioDeviceModule, long audioEncoderFactory, long audioDecoderFactory, VideoEncoderFactory encoderFactory,
            VideoDecoderFactory decoderFactory, long audioProcessing, long fecControllerFactory, long networkControllerFactory,
            long networkStatePredictorFactory, long neteqFactoryFactory) {
        return ReflectionHelpers.callConstructor(PeerConnectionFactory.class, ClassParameter.from(long.class, HANDLE));
    }

    @Implementation
    protected PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
        PeerConnection connection = new PeerConnection(() -> HANDLE);
        Shadow.<ShadowPeerConnection>extract(connection).observer = observer;
        return connection;
    }

    @Implementation
    protected AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(HANDLE);
    }

    @Implementation
    protected AudioTrack createAudioTrack(String id, AudioSource source) {
        return track(new AudioTrack(HANDLE), id);
    }

    @Implementation
    protected VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(HANDLE);
    }

    @Implementation
    protected VideoTrack createVideoTrack(String id, VideoSource source) {
        return track(new VideoTrack(HANDLE), id);
    }

    static <T extends MediaStreamTrack> T track(T track, String id) {
        Shadow.<ShadowMediaStreamTrack>extract(track).id = id;
        return track;
    }

    /** A track's id, which the native track would hold. */
    @Implements(MediaStreamTrack.class)
    public static class ShadowMediaStreamTrack {
        String id;

        @Implementation
        protected String id() {
            return id;
        }
    }
}
