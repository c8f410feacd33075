/*
 * Wraps an AMap SDK LatLng as a CustomLatLng. It copies the coordinates into the inherited fields
 * and takes its hash, equality and text from the wrapped point.
 */
package im.kexin.app.messenger.utils.map.impl.gd;

import com.amap.api.maps.model.LatLng;

import im.kexin.app.messenger.utils.map.base.CustomLatLng;

public class GDLatLng extends CustomLatLng
{

    LatLng latLng;


    public GDLatLng(Object o)
    {
        super(o);

        latLng = (LatLng) o;
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    @Override
    public int hashCode()
    {
        return latLng.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof GDLatLng)
        {
            // Unwrapping lets a GDLatLng equal another wrapper, or a bare SDK LatLng, that holds
            // the same point.
            obj = ((GDLatLng) obj).latLng;
        }
        return latLng.equals(obj);
    }

    @Override
    public String toString()
    {
        return latLng.toString();
    }
}
