// Stand-in for the cloud real-person (face check) SDK: only the members this app calls, written from its callers.
// The face check cannot run here (no camera, no vendor service). It stands for a user who completes the capture:
// a check started with the server's token ends as passed (ALRealIdentityResult.AUDIT_PASS), one without a token
// as "not audited" (AUDIT_NOT).
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

public class CloudRealIdentityTrigger {

    private static ALBiometricsConfig sConfig;

    public static void initialize(Context context, boolean debug, ALBiometricsConfig config) {
        sConfig = config;
    }

    /**
     * Would show the capture screen for the server's token; the callback gets the verdict on the
     * main thread, as the real screen would report after closing.
     */
    public static void start(Context context, String token, final ALRealIdentityCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, "no token");
                } else {
                    callback.onAuditResult(ALRealIdentityResult.AUDIT_PASS, "");
                }
            }
        });
    }
}
