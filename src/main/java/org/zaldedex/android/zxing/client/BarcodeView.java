/*
 * Shows a preview from android.hardware.Camera on a SurfaceView and decodes its frames until one
 * barcode is read. The camera opens only once resume has been called and the surface exists, in
 * either order, and closes when either goes away. Frames are requested one at a time through a
 * one-shot preview callback and decoded on a HandlerThread; the result is posted back to the main
 * thread, where a hit clears the callback and delivers it once, and a miss requests the next
 * frame. So at most one frame is requested or decoded at any time.
 */
package org.zaldedex.android.zxing.client;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

/**
 * A camera preview that decodes the preview frames until one barcode is found and hands it to
 * the callback given to decodeSingle.
 */
public class BarcodeView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "BarcodeView";

    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BarcodeDecoder decoder = new BarcodeDecoder();

    private Camera camera;
    /**
     * openCamera opens nothing until surfaceReady and resumed are both true.
     */
    private boolean surfaceReady;
    private boolean resumed;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * A non-null callback means a decode is wanted; it is cleared on the main thread when a code
     * is found.
     */
    private BarcodeCallback callback;

    public BarcodeView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes frames until one code is read, then calls the callback once and stops decoding.
     */
    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
        // If the camera isn't open yet, requestFrame does nothing here, and openCamera starts the
        // frame requests once it succeeds.
        requestFrame();
    }

    /**
     * The square in the middle of the view where the code is expected; MaskFinderView draws it.
     */
    public Rect getFramingRect() {
        int w = getWidth();
        int h = getHeight();
        // For a 1080 × 1920 view, size is 720, left 180 and top 600.
        int size = Math.min(w, h) * 2 / 3;
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    public void resume() {
        resumed = true;
        // The thread is created once and kept across repeated resume calls until pause.
        if (decodeThread == null) {
            decodeThread = new HandlerThread("BarcodeDecode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        openCamera();
    }

    public void pause() {
        resumed = false;
        closeCamera();
        if (decodeThread != null) {
            // quit discards decode tasks still waiting; results already posted to the main thread
            // find decodeHandler null and request no further frames.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    private void openCamera() {
        // The guard makes repeated calls from resume and surfaceCreated harmless.
        if (!resumed || !surfaceReady || camera != null) return;
        try {
            // Camera 0 is used when no camera faces back.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            // Reads the info again for the chosen id, since the loop may have left info holding a
            // different camera's data.
            Camera.getCameraInfo(cameraId, info);
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(displayOrientation(info));
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is set only where supported; other devices keep their
            // default mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Starts decoding if decodeSingle was already called.
            requestFrame();
        } catch (Exception e) {
            // After any failure the camera is released and left null; it opens again only when
            // resume or surfaceCreated next calls openCamera.
            Log.e(TAG, "camera open failed", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping, so no frame arrives during release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private int displayOrientation(Camera.CameraInfo info) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, mirrored: orientation 270 with the display at 90 gives (360 − 0) % 360
            // = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 with the display at 0 gives 90.
        return (info.orientation - degrees + 360) % 360;
    }

    private void requestFrame() {
        // Needs an open camera, a wanted decode and a live decode thread.
        if (camera == null || callback == null || decodeHandler == null) return;
        camera.setOneShotPreviewCallback(previewCallback);
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            Handler handler = decodeHandler;
            // Drops frames from a camera that has since been closed, which leaves camera null or
            // set to another instance.
            if (data == null || handler == null || cam != camera) return;
            Camera.Size size = cam.getParameters().getPreviewSize();
            int width = size.width;
            int height = size.height;
            // The size is read before posting, so the decode thread never touches the Camera
            // object.
            handler.post(() -> decodeFrame(data, width, height));
        }
    };

    private void decodeFrame(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = decoder.decode(source);
        } catch (Exception ignored) {
            // No code in this frame.
        }
        final Result found = result;
        mainHandler.post(() -> {
            if (found != null) {
                // The callback is read and cleared on the main thread, so a found result is
                // delivered at most once per decodeSingle.
                BarcodeCallback cb = callback;
                callback = null;
                if (cb != null) cb.barcodeResult(found);
            } else {
                requestFrame();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once the surface is gone the camera is closed; it reopens on the next surfaceCreated if
        // the view is still resumed.
        surfaceReady = false;
        closeCamera();
    }
}
