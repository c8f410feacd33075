// Stand-in for the BiometricPrompt fingerprint library (com.hailong.biometricprompt): only the members this app calls,
// written from its callers. Fingerprints cannot be read here, so every check answers "hardware unavailable"
// (FingerprintCallback.onHwUnavailable), which the app handles by falling back to the pay password.
package com.hailong.biometricprompt.fingerprint;

import android.content.Context;

public interface IFingerprint {

    /** Tells the callback why no fingerprint can be read and returns whether one can. */
    boolean canAuthenticate(Context context, FingerprintCallback callback);
}
