// Stand-in for the BiometricPrompt fingerprint library (com.hailong.biometricprompt): only the members this app calls,
// written from its callers. Fingerprints cannot be read here, so every check answers "hardware unavailable"
// (FingerprintCallback.onHwUnavailable), which the app handles by falling back to the pay password.
package com.hailong.biometricprompt.uitls;

import android.os.Build;

public class AndrVersionUtil {

    public static boolean isAboveAndrP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAboveAndrM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
