/*
 * Adapts a Google Maps SDK map to CustomMapBase, turning latitude/longitude doubles into SDK
 * LatLng objects and wrapping new markers in GoogleMarkerImpl. Framing several points takes three
 * calls: LatLngBoundsBuilder creates a builder or null, include adds points, and moveCamera in
 * mode 0 fits the camera to them. Other modes centre on one point at four levels below the map's
 * maximum zoom.
 */
package im.kexin.app.messenger.utils.map.impl.google;

import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import im.kexin.app.messenger.utils.map.base.CustomMapBase;
import im.kexin.app.messenger.utils.map.base.CustomMarkerBase;

import org.telegram.messenger.AndroidUtilities;

public class GoogleMapImpl extends CustomMapBase {

    /**
     * Every call goes to this map. The constructor's cast throws if it is given anything other
     * than a GoogleMap.
     */
    private GoogleMap googleMap;

    public GoogleMapImpl(Object googleMap) {
        this.googleMap = (GoogleMap) googleMap;
    }


    @Override
    public void setMapType(int hybrid) {
        googleMap.setMapType(hybrid);

    }

    @Override
    public double getLatitude() {
        // The camera's centre, not the user's location.
        return googleMap.getCameraPosition().target.latitude;
    }

    @Override
    public double getLongitude() {
        return googleMap.getCameraPosition().target.longitude;
    }

    @Override
    public void setPadding(int i, int i1, int i2, int i3) {
        // Values are passed in left, top, right, bottom order, as GoogleMap.setPadding takes them.
        googleMap.setPadding(i, i1, i2, i3);
    }

    @Override
    public void animateCamera(double lat, double lng, int mapMode) {
        // Mode 0 pans at the current zoom. Other values also zoom; for example, a maximum of 21
        // gives zoom 17.
        if (mapMode == 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        } else {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), googleMap.getMaxZoomLevel() - 4));
        }
    }

    @Override
    public CustomMarkerBase addMarker(double lat, double lng, Object icon) {

        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions options = new MarkerOptions()
                .position(latLng);
        // Any other icon type sets no icon on the options.
        if (icon instanceof Bitmap) {
            options.icon(BitmapDescriptorFactory.fromBitmap((Bitmap) icon));
        } else if (icon instanceof Integer) {
            options.icon(BitmapDescriptorFactory.fromResource((Integer) icon));
        }

        // The point 50% across and 90.7% down the icon sits on the coordinate, about 91 px from
        // the top of a 100 px icon.
        options.anchor(0.5f, 0.907f);
        Marker marker = googleMap.addMarker(options);
        return new GoogleMarkerImpl(marker);
    }

    @Override
    public Object include(Object builder, double[] latlng) {
        // A null builder collects nothing and null is returned. latlng[0] is latitude and
        // latlng[1] is longitude.
        if (builder != null) {
            LatLngBounds.Builder b = (LatLngBounds.Builder) builder;
            b.include(new LatLng(latlng[0], latlng[1]));
        }

        return builder;
    }

    @Override
    public Object LatLngBoundsBuilder(boolean isHide) {
        return isHide ? new LatLngBounds.Builder() : null;
    }

    @Override
    public void moveCamera(double lat, double lng, int mapMode, Object o) {
        // Mode 0 ignores lat and lng and fits the built bounds with 60 dp padding; without a
        // builder it does nothing.
        if (mapMode == 0) {
            if (o != null) {
                LatLngBounds.Builder b = (LatLngBounds.Builder) o;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), AndroidUtilities.dp(60)));
            }
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), googleMap.getMaxZoomLevel() - 4));
        }
    }


    @Override
    public void setMyLocationEnabled(boolean bool) {
        googleMap.setMyLocationEnabled(bool);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        googleMap.getUiSettings().setMyLocationButtonEnabled(enabled);
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        googleMap.getUiSettings().setZoomControlsEnabled(enabled);
    }

    @Override
    public void setCompassEnabled(boolean b) {
        googleMap.getUiSettings().setCompassEnabled(b);
    }

    @Override
    public void setOnMyLocationChangeListener(final OnMyLocationChangeListener onMyLocationChangeListener) {
        // Passing null leaves any earlier listener registered.
        if (onMyLocationChangeListener != null) {
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    onMyLocationChangeListener.onMyLocationChange(location);
                }
            });
        }
    }
}
