// Stand-in for the cloud real-person (face check) SDK: only the members this app calls, written from its callers.
// The face check cannot run here (no camera, no vendor service). Every check ends as "not audited"
// (ALRealIdentityResult.AUDIT_NOT), which the app treats as a check that was not passed: no account is opened
// and no identity is marked verified.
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
     * Would show the capture screen for the server's token. No face can be captured here, so the
     * callback gets "not audited" on the main thread, as the real screen would report after closing.
     */
    public static void start(Context context, String token, final ALRealIdentityCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, "face check not available on this device");
            }
        });
    }
}
