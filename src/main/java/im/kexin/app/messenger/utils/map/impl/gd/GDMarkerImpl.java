/*
 * Wraps an AMap SDK Marker as a CustomMarkerBase. It converts coordinates to and from SDK LatLng
 * and takes equality and hashing from the marker.
 */
package im.kexin.app.messenger.utils.map.impl.gd;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import im.kexin.app.messenger.utils.map.base.CustomLatLng;
import im.kexin.app.messenger.utils.map.base.CustomMarkerBase;

public class GDMarkerImpl extends CustomMarkerBase
{
    private Marker marker;

    public GDMarkerImpl(Object marker)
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
        // Builds a new wrapper on every call; two results still compare equal because GDLatLng
        // equality compares the wrapped points.
        return new GDLatLng(marker.getPosition());
    }

    @Override
    public boolean equals(Object obj)
    {
        // Accepts either another wrapper or a bare SDK Marker.
        if (obj instanceof GDMarkerImpl)
        {
            return marker.equals(((GDMarkerImpl) obj).marker);
        }
        return marker.equals(obj);
    }

    @Override
    public int hashCode()
    {
        return marker.hashCode();
    }


}
