// Stand-in for the Jrmf tools SDK (com.velnetor.tools): only the members this app calls, written from its callers.
package com.velnetor.tools;

import android.content.Context;

/** Holds the SDK's settings: partner key, red-packet label, debug flag. */
public class JrmfClient {

    private static Context sContext;
    private static String sAppKey;
    private static String sRpName;
    private static boolean sDebug;
    /** Whether the screens show the custodian-bank notice (ll_fumin); nothing turns it on. */
    private static boolean sShowFumin;

    public static void init(Context context, String appKey, String rpName) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppKey = appKey;
        sRpName = rpName;
    }

    public static void isDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean getShowFumin() {
        return sShowFumin;
    }
}
