// Stand-in for the BiometricPrompt fingerprint library (com.hailong.biometricprompt): only the members this app calls,
// written from its callers. Fingerprints cannot be read here, so every check answers "hardware unavailable"
// (FingerprintCallback.onHwUnavailable), which the app handles by falling back to the pay password.
package com.hailong.biometricprompt.fingerprint;

import android.content.Context;

public class FingerprintAndrP implements IFingerprint {

    public static FingerprintAndrP newInstance() {
        return new FingerprintAndrP();
    }

    @Override
    public boolean canAuthenticate(Context context, FingerprintCallback callback) {
        callback.onHwUnavailable();
        return false;
    }
}
