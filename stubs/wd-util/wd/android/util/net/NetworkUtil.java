// Stand-in for the in-house wd.android.util library: only the members this app calls, written from its callers.
package wd.android.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** Type of the active connected network (ConnectivityManager.TYPE_*), or -1000 when there is none. */
    public static int getNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1000;
        }
        return info.getType();
    }
}
