/*
 * Wraps a Google Maps SDK LatLng as a CustomLatLng. It copies the coordinates into the inherited
 * fields and takes its hash, equality and text from the wrapped point.
 */
package im.kexin.app.messenger.utils.map.impl.google;

import com.google.android.gms.maps.model.LatLng;

import im.kexin.app.messenger.utils.map.base.CustomLatLng;

public class GoogleLatLng extends CustomLatLng
{

    LatLng latLng;

    public GoogleLatLng(Object o)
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
        // Another wrapper is compared by its inner point; any other object, including a bare SDK
        // LatLng, goes straight to LatLng.equals.
        if (obj instanceof GoogleLatLng)
        {
            return latLng.equals(((GoogleLatLng) obj).latLng);
        }
        return latLng.equals(obj);
    }

    @Override
    public String toString()
    {
        return latLng.toString();
    }
}
