// Stand-in for the Jrmf tools SDK (com.velnetor.tools): only the members this app calls, written from its callers.
package com.velnetor.tools.utils;

import android.os.SystemClock;

public class NoDoubleClickUtils {

    private static final long MIN_INTERVAL_MS = 1000;
    private static long sLastClick;

    /** True when this click follows the last accepted one within a second. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClick != 0 && now - sLastClick < MIN_INTERVAL_MS) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
