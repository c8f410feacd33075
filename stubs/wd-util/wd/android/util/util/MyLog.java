// Stand-in for the in-house wd.android.util library: only the members this app calls, written from its callers.
package wd.android.util.util;

import android.util.Log;

public class MyLog {

    private static final String TAG = "MyLog";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
