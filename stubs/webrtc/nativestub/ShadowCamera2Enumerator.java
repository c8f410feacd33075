// Stand-in for the phone's camera, which this host has none of: a Robolectric shadow, listed in
// src/test/resources/robolectric.properties for every run.
package nativestub;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;

/** One front and one back camera, whose capturer starts, stops and switches and captures no frame. */
@Implements(Camera2Enumerator.class)
public class ShadowCamera2Enumerator {

    @Implementation
    protected String[] getDeviceNames() {
        return new String[] {"front", "back"};
    }

    @Implementation
    protected boolean isFrontFacing(String deviceName) {
        return "front".equals(deviceName);
    }

    /**
     * The events handler is ignored and both names are fixed, so no opening, freeze or error
     * events reach it, unlike the real enumerator, whose capturer reports them.
     */
    @Implementation
    protected CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer("front".equals(deviceName));
    }

    private static final class Capturer implements CameraVideoCapturer {
        private boolean front;
        private CapturerObserver observer;

        Capturer(boolean front) {
            this.front = front;
        }

        @Override
        public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
            this.observer = observer;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            observer.onCapturerStarted(true);
        }

        @Override
        public void stopCapture() {
            observer.onCapturerStopped();
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            front = !front;
            handler.onCameraSwitchDone(front);
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler, String deviceName) {
            front = "front".equals(deviceName);
            handler.onCameraSwitchDone(front);
        }
    }
}
