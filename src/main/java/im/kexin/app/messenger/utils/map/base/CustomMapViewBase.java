/*
 * Abstract FrameLayout base for a map view. The host forwards each Activity or Fragment lifecycle
 * event, including ambient mode, low memory and state saving, to the matching abstract method. The
 * map controller is not returned directly but delivered later as a CustomMapBase through
 * getMapAsync and OnMapReadyCallback.
 */
package im.kexin.app.messenger.utils.map.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class CustomMapViewBase extends FrameLayout {

    public CustomMapViewBase(@NonNull Context context) {
        super(context);
    }

    public CustomMapViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapViewBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onEnterAmbient(Bundle ambientDetails);

    public abstract void onExitAmbient();

    public abstract void onLowMemory();

    /**
     * Map calls should wait for onMapReady, because the controller only becomes available through
     * this callback.
     */
    public abstract void getMapAsync(OnMapReadyCallback callback);

    public abstract void onSaveInstanceState(Bundle mapViewSaveState);

    public interface OnMapReadyCallback {
        void onMapReady(CustomMapBase map);
    }
}
