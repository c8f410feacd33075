/*
 * Static helpers for copying Location objects and handing a coordinate to another app.
 */
package im.kexin.app.messenger.utils.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

public class MapUtil {

    public static Location newLocation(Location oldLocation) {
        // A null input gives an empty Location with a null provider; otherwise the copy
        // constructor runs, and the coordinates and provider are set again.
        Location newLocation = oldLocation != null ? new Location(oldLocation) : new Location((String) null);
        if (oldLocation != null) {
            newLocation.setLatitude(oldLocation.getLatitude());
            newLocation.setLongitude(oldLocation.getLongitude());
            newLocation.setProvider(oldLocation.getProvider());
        }
        return newLocation;
    }

    public static void share(Context context, final double latitude, final double longitude) {
        try {
            // Puts the coordinate into both the position and the query, for example 1.5 and 2.0
            // give "geo:1.5,2.0?q=1.5,2.0"; if no app can handle it, the exception is swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
