/*
 * Wraps a Google Maps SDK Marker as a CustomMarkerBase. It converts positions to and from SDK
 * LatLng and takes equality and hashing from the marker itself.
 */
package im.kexin.app.messenger.utils.map.impl.google;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import im.kexin.app.messenger.utils.map.base.CustomLatLng;
import im.kexin.app.messenger.utils.map.base.CustomMarkerBase;

public class GoogleMarkerImpl extends CustomMarkerBase
{
    private Marker marker;

    public GoogleMarkerImpl(Object marker)
    {
        super(marker);

        this.marker = (Marker) marker;
    }

    @Override
    public void setPosition(double latitude, double longitude)
    {
        marker.setPosition(new LatLng(latitude, longitude));
    }

    @Override
    public CustomLatLng getPosition()
    {
        // Each call builds a fresh GoogleLatLng, so callers must compare results with equals
        // rather than by identity.
        GoogleLatLng latLng = new GoogleLatLng(marker.getPosition());
        return latLng;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Accepts either another wrapper or a bare SDK Marker; hashCode delegates to the marker in
        // the same way.
        if (obj instanceof GoogleMarkerImpl)
        {
            return marker.equals(((GoogleMarkerImpl) obj).marker);
        }
        return marker.equals(obj);
    }

    @Override
    public int hashCode()
    {
        return marker.hashCode();
    }

}
