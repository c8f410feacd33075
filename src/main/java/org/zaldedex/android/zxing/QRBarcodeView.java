/*
 * A FrameLayout that scans QR codes from the camera: a full-size BarcodeView with a MaskFinderView
 * drawn over it, wired together at construction. The BarcodeView is set to decode a single result,
 * which is passed as text to the callback given to setCaptureCallback. The host must forward its
 * own onResume and onPause, and resume starts the camera only once CAMERA permission is granted.
 */
package org.zaldedex.android.zxing;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import org.zaldedex.android.zxing.client.BarcodeCallback;
import org.zaldedex.android.zxing.client.BarcodeView;
import org.zaldedex.android.zxing.client.MaskFinderView;

public class QRBarcodeView extends FrameLayout {

    private QRBarcodeCallback mCallback;

    private BarcodeView barcodeView;

    private final BarcodeCallback mBarcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(Result result) {
            // Null results and results that arrive before a callback is set are dropped.
            if(mCallback != null && result != null){
                mCallback.onResult(result.getText());
            }
        }
    };

    public QRBarcodeView(@NonNull Context context) {
        super(context);
        initialization(context, null);
    }

    public QRBarcodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialization(context, attrs);
    }

    public QRBarcodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialization(context, attrs);
    }

    private void initialization(Context context, AttributeSet attrs){
        barcodeView = new BarcodeView(context);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once here; mCallback is read only when a result arrives, so
        // setCaptureCallback may be called later.
        barcodeView.decodeSingle(mBarcodeCallback);

        MaskFinderView maskFinderView = new MaskFinderView(context);
        // Added after barcodeView, so the mask is drawn above the camera preview.
        addView(maskFinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskFinderView.setCameraPreview(barcodeView);
    }

    public void setCaptureCallback(QRBarcodeCallback callback) {
        this.mCallback = callback;
    }

    public void onResume() {
        // Without permission this does nothing, and onResume has to be called again after
        // permission is granted.
        if(checkSelfPermission())
            barcodeView.resume();
    }

    public void onPause() {
        // Pauses unconditionally, even when the resume was skipped.
        barcodeView.pause();
    }

    private boolean checkSelfPermission(){
        // Before Android 6.0 (API 23) the permission is granted at install time, so only newer
        // versions are checked at runtime.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
