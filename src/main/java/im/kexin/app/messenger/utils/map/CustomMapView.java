/*
 * Map view used by the app; it adds no behaviour and passes all three constructors to
 * GDMapViewImpl, so it works wherever GDMapViewImpl does.
 */
package im.kexin.app.messenger.utils.map;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.kexin.app.messenger.utils.map.impl.gd.GDMapViewImpl;

public class CustomMapView extends GDMapViewImpl {

    public CustomMapView(@NonNull Context context) {
        super(context);
    }

    public CustomMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
