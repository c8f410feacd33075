/*
 * Abstract map-control interface that each map implementation provides once its view is ready. It
 * covers the location layer, UI toggles, map type, padding, markers, camera moves and bounds
 * building. Coordinates are passed as plain doubles, while marker options, camera callbacks and
 * bounds are passed as untyped Objects. Location updates arrive through OnMyLocationChangeListener
 * as android.location.Location values.
 */
package im.kexin.app.messenger.utils.map.base;

import android.location.Location;

public abstract class CustomMapBase {


    public abstract void setMyLocationEnabled(boolean enable);

    public abstract double getLatitude();

    public abstract double getLongitude();


    public abstract void setOnMyLocationChangeListener(OnMyLocationChangeListener b) ;

    public abstract void setCompassEnabled(boolean b) ;

    public abstract void setMyLocationButtonEnabled(boolean b);

    public abstract void setZoomControlsEnabled(boolean b) ;

    public abstract void setMapType(int mapType) ;

    public abstract void setPadding(int i, int i1, int i2, int i3) ;

    public abstract CustomMarkerBase addMarker(double latitude, double longitude,Object options) ;

    public abstract void animateCamera(double latitude, double longitude, int i);

    public abstract void moveCamera(double latitude, double longitude, int i, Object callback);

    /**
     * The bounds builder and the bounds passed to include are untyped Objects, so every
     * implementation has to cast them.
     */
    public abstract Object LatLngBoundsBuilder(boolean b);

    public abstract Object include(Object bounds,double[] location);

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
