// Stand-in for the Meizu push SDK: only the classes and members that the app's own piece of this SDK
// (src/main/java/com/meizu/cloud/pushsdk/a/a_2.java and b.java) calls, written from that piece.
// Meizu's push statistics service cannot be reached or run here: a report handed to this sender is
// logged and dropped, and no request leaves the device.
package com.meizu.cloud.pushsdk.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Sender of the SDK's reports to Meizu's push service. */
public class b {

    private static final String TAG = "MzPushReport";

    private b() {
    }

    public static b a(Context context) {
        return new b();
    }

    /** method: HTTP method; headers: extra request headers (may be null); body: the JSON text. */
    public void a(String method, Map<String, String> headers, String body) {
        Log.i(TAG, "Meizu push service not available, report not sent: " + method + " " + body);
    }
}
