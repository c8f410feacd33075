/*
 * Wraps one WebRTC PeerConnection together with its factory, camera and microphone tracks, an
 * optional outgoing data channel and any channels the remote peer opens. Public methods only post
 * work onto a single-thread executor, so most connection state is read and written on that one
 * thread in call order. WebRTC callbacks either re-enter the executor (SDP results) or go straight
 * to the delegate on WebRTC's own thread (ICE events, errors, messages). The calls must come in
 * order: createPeerConnectionFactory, then createPeerConnection on the UI thread, then offers,
 * answers and descriptions. Remote ICE candidates are held back until a remote description is set.
 * dispose releases everything and shuts the executor down, after which a further public call
 * throws RejectedExecutionException.
 */
package org.zaldedex.android.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * One WebRTC peer connection with local camera and microphone tracks and an optional data
 * channel. All work on the connection runs on one executor thread; results go to the delegate.
 */
public class ConnectionWrapper {

    public interface ConnectionDelegate {
        void onLocalDescription(SessionDescription description);

        void onIceCandidate(IceCandidate iceCandidate);

        void onIceCandidatesRemoved(IceCandidate[] iceCandidates);

        void onDataChannelMessage(byte[] message);

        void onCameraSwitchDone(boolean isFrontCamera);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionError(String description);
    }

    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;
    private static final int VIDEO_FPS = 30;
    private static final String STREAM_ID = "ARDAMS";

    /**
     * One thread serializes every PeerConnection call made by this class, so the mutable fields
     * below need no locking except where a WebRTC callback touches them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context context;
    private final boolean enableDataChannel;
    private final List<String> stunUrls;
    private final ConnectionDelegate delegate;

    /**
     * Created on the caller's thread and shared by the codec factories, both renderers and the
     * capture helper; released last in dispose.
     */
    private EglBase eglBase;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private DataChannel dataChannel;
    // Channels opened by the remote peer; released in dispose().
    private final List<DataChannel> remoteDataChannels = new ArrayList<>();
    private CameraVideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoSource videoSource;
    private VideoTrack localVideoTrack;
    private AudioSource audioSource;
    private AudioTrack localAudioTrack;
    /**
     * Set on the UI thread and read from WebRTC's callback thread in onAddTrack, which takes a
     * local copy before use.
     */
    private SurfaceViewRenderer remoteRenderer;
    // Remote candidates that arrive before the remote description is set.
    private List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();

    public ConnectionWrapper(Context context, boolean enableDataChannel, List<String> stunUrls,
                             ConnectionDelegate delegate) {
        // Keeps the application context, which outlives any Activity passed in.
        this.context = context.getApplicationContext();
        this.enableDataChannel = enableDataChannel;
        // A null list leaves the connection with no ICE servers configured.
        this.stunUrls = stunUrls != null ? stunUrls : Collections.emptyList();
        this.delegate = delegate;
    }

    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        // eglBase is made synchronously so createPeerConnection can initialise renderers right
        // away, while the factory itself is still being built on the executor.
        eglBase = EglBase.create();
        executor.execute(() -> {
            // initialize has to run before the builder, and because both run on the executor, any
            // task queued later by createPeerConnection finds the factory ready.
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(context)
                            .createInitializationOptions());
            factory = PeerConnectionFactory.builder()
                    .setOptions(options)
                    .setVideoEncoderFactory(new DefaultVideoEncoderFactory(
                            eglBase.getEglBaseContext(), true, true))
                    .setVideoDecoderFactory(new DefaultVideoDecoderFactory(eglBase.getEglBaseContext()))
                    .createPeerConnectionFactory();
        });
    }

    /**
     * Call on the UI thread: the renderers are initialised here before the connection is built.
     */
    public void createPeerConnection(SurfaceViewRenderer localRenderer, SurfaceViewRenderer remoteRenderer) {
        // Uses eglBase, so createPeerConnectionFactory must already have been called, or this
        // throws NullPointerException.
        localRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.init(eglBase.getEglBaseContext(), null);
        this.remoteRenderer = remoteRenderer;
        executor.execute(() -> {
            List<PeerConnection.IceServer> iceServers = new ArrayList<>();
            for (String url : stunUrls) {
                iceServers.add(PeerConnection.IceServer.builder(url).createIceServer());
            }
            PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServers);
            // Unified Plan works with addTrack and onAddTrack, which is how this class adds and
            // receives media; onAddStream is left empty.
            config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
            peerConnection = factory.createPeerConnection(config, peerObserver);
            // When creation fails, no channel or track is made, and later calls that check
            // peerConnection for null do nothing.
            if (peerConnection == null) {
                delegate.onPeerConnectionError("Failed to create peer connection");
                return;
            }
            if (enableDataChannel) {
                // The default Init gives an ordered, reliable channel labelled "data".
                dataChannel = peerConnection.createDataChannel("data", new DataChannel.Init());
                dataChannel.registerObserver(new ChannelObserver());
            }
            List<String> streamIds = Collections.singletonList(STREAM_ID);

            // A device with no camera yields null here, and then only the audio track is added.
            videoCapturer = createCameraCapturer();
            if (videoCapturer != null) {
                surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
                // false marks the source as camera video, not a screencast.
                videoSource = factory.createVideoSource(false);
                videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
                videoCapturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
                // The video and audio tracks share STREAM_ID, so the remote side groups them as
                // one stream.
                localVideoTrack = factory.createVideoTrack(STREAM_ID + "v0", videoSource);
                localVideoTrack.addSink(localRenderer);
                peerConnection.addTrack(localVideoTrack, streamIds);
            }

            audioSource = factory.createAudioSource(new MediaConstraints());
            localAudioTrack = factory.createAudioTrack(STREAM_ID + "a0", audioSource);
            peerConnection.addTrack(localAudioTrack, streamIds);
        });
    }

    private CameraVideoCapturer createCameraCapturer() {
        // Camera2 is used where the device supports it, otherwise Camera1. The first front-facing
        // camera wins, then the first camera of any kind, and null when there is none.
        CameraEnumerator enumerator = Camera2Enumerator.isSupported(context)
                ? new Camera2Enumerator(context) : new Camera1Enumerator(true);
        String[] names = enumerator.getDeviceNames();
        for (String name : names) {
            if (enumerator.isFrontFacing(name)) {
                return enumerator.createCapturer(name, null);
            }
        }
        return names.length > 0 ? enumerator.createCapturer(names[0], null) : null;
    }

    private MediaConstraints sdpConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        // Asks for both remote audio and video in every offer and answer.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return constraints;
    }

    public void createOffer() {
        executor.execute(() -> {
            if (peerConnection != null) peerConnection.createOffer(sdpObserver, sdpConstraints());
        });
    }

    public void createAnswer() {
        executor.execute(() -> {
            if (peerConnection != null) peerConnection.createAnswer(sdpObserver, sdpConstraints());
        });
    }

    public void setRemoteDescription(SessionDescription description) {
        executor.execute(() -> {
            if (peerConnection != null) peerConnection.setRemoteDescription(sdpObserver, description);
        });
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(() -> {
            if (peerConnection == null) return;
            // While the queue exists, candidates wait for drainRemoteCandidates; once it is null
            // they are added directly.
            if (queuedRemoteCandidates != null) {
                queuedRemoteCandidates.add(candidate);
            } else {
                peerConnection.addIceCandidate(candidate);
            }
        });
    }

    /**
     * Queued candidates are removed from the queue, and all given candidates are also passed to
     * the connection's removal.
     */
    public void remoteRemoteIceCandidates(IceCandidate[] candidates) {
        executor.execute(() -> {
            if (peerConnection == null) return;
            // Candidates still queued never reached the connection; drop them from the queue.
            if (queuedRemoteCandidates != null) {
                for (IceCandidate c : candidates) queuedRemoteCandidates.remove(c);
            }
            peerConnection.removeIceCandidates(candidates);
        });
    }

    /**
     * Runs after each successful set of a local or remote description. For the offerer, setting
     * its own offer finds no remote description yet, so the queue stays; after the answer is set
     * as remote, every queued candidate is added and the queue is dropped for good.
     */
    private void drainRemoteCandidates() {
        if (queuedRemoteCandidates == null || peerConnection == null
                || peerConnection.getRemoteDescription() == null) return;
        for (IceCandidate c : queuedRemoteCandidates) peerConnection.addIceCandidate(c);
        queuedRemoteCandidates = null;
    }

    public void sendMessage(ByteBuffer buffer) {
        executor.execute(() -> {
            // The true flag sends the bytes as a binary message; nothing is sent when the data
            // channel is off.
            if (dataChannel != null) dataChannel.send(new DataChannel.Buffer(buffer, true));
        });
    }

    public void setAudioEnabled(boolean enabled) {
        executor.execute(() -> {
            if (localAudioTrack != null) localAudioTrack.setEnabled(enabled);
        });
    }

    public void setLocalVideoEnable(boolean enabled) {
        executor.execute(() -> {
            if (localVideoTrack != null) localVideoTrack.setEnabled(enabled);
        });
    }

    public void startVideoSource() {
        executor.execute(() -> {
            if (videoCapturer != null) videoCapturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
        });
    }

    public void stopVideoSource() {
        executor.execute(() -> {
            if (videoCapturer == null) return;
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that stopCapture's InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
        });
    }

    public void switchCamera() {
        executor.execute(() -> {
            if (videoCapturer == null) return;
            // A successful switch reports the new facing through the delegate; a failure goes out
            // as a connection error.
            videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFrontCamera) {
                    delegate.onCameraSwitchDone(isFrontCamera);
                }

                @Override
                public void onCameraSwitchError(String error) {
                    delegate.onPeerConnectionError(error);
                }
            });
        });
    }

    /**
     * Releases in dependency order: data channels before the connection, the connection before
     * capture and sources, then the factory and lastly the EGL context they were built from.
     */
    public void dispose() {
        executor.execute(() -> {
            if (dataChannel != null) {
                dataChannel.dispose();
                dataChannel = null;
            }
            synchronized (remoteDataChannels) {
                for (DataChannel c : remoteDataChannels) c.dispose();
                remoteDataChannels.clear();
            }
            if (peerConnection != null) {
                peerConnection.dispose();
                peerConnection = null;
            }
            if (videoCapturer != null) {
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            remoteRenderer = null;
            // on the main thread, where the delegate's owner walks and disposes of its connections
            new Handler(Looper.getMainLooper()).post(delegate::onPeerConnectionClosed);
        });
        // shutdown still runs the dispose task and everything queued before it, but rejects any
        // task submitted later.
        executor.shutdown();
    }

    private final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription description) {
            // Goes through the executor so setLocalDescription runs on the same thread as every
            // other connection call; the null check covers a dispose that ran first.
            try {
                executor.execute(() -> {
                    if (peerConnection == null) return;
                    peerConnection.setLocalDescription(sdpObserver, description);
                    delegate.onLocalDescription(description);
                });
            } catch (RejectedExecutionException e) {
                // Connection already disposed.
            }
        }

        @Override
        public void onSetSuccess() {
            try {
                // Every successful set, local or remote, tries to drain; drainRemoteCandidates
                // itself waits for the remote description.
                executor.execute(ConnectionWrapper.this::drainRemoteCandidates);
            } catch (RejectedExecutionException e) {
                // Connection already disposed.
            }
        }

        @Override
        public void onCreateFailure(String error) {
            // Failures reach the delegate straight from WebRTC's callback thread, not through the
            // executor.
            delegate.onPeerConnectionError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            delegate.onPeerConnectionError("setSDP error: " + error);
        }
    };

    private final PeerConnection.Observer peerObserver = new PeerConnection.Observer() {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            // Only CONNECTED, DISCONNECTED and FAILED are reported; every other ICE state is
            // ignored.
            if (state == PeerConnection.IceConnectionState.CONNECTED) {
                delegate.onIceConnected();
            } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                delegate.onIceDisconnected();
            } else if (state == PeerConnection.IceConnectionState.FAILED) {
                delegate.onPeerConnectionError("ICE connection failed");
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Local candidates go to the delegate on WebRTC's callback thread, for the owner to
            // signal to the peer.
            delegate.onIceCandidate(candidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            delegate.onIceCandidatesRemoved(candidates);
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onDataChannel(DataChannel channel) {
            // Channels opened by the remote peer get the same observer, so their messages also
            // reach onDataChannelMessage; sendMessage writes only to the local channel.
            channel.registerObserver(new ChannelObserver());
            synchronized (remoteDataChannels) {
                remoteDataChannels.add(channel);
            }
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
            MediaStreamTrack track = receiver.track();
            SurfaceViewRenderer renderer = remoteRenderer;
            // Only video tracks are attached to the remote renderer; audio tracks are not touched
            // here, and a video track that arrives after dispose is not rendered.
            if (track instanceof VideoTrack && renderer != null) {
                ((VideoTrack) track).addSink(renderer);
            }
        }
    };

    private class ChannelObserver implements DataChannel.Observer {
        @Override
        public void onBufferedAmountChange(long amount) {
        }

        @Override
        public void onStateChange() {
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Copies only the remaining bytes into a new array, which moves the buffer's position
            // to its limit.
            byte[] bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
            delegate.onDataChannelMessage(bytes);
        }
    }
}
