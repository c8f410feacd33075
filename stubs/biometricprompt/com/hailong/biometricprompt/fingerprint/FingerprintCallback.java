// Stand-in for the BiometricPrompt fingerprint library (com.hailong.biometricprompt): only the members this app calls,
// written from its callers. Fingerprints cannot be read here, so every check answers "hardware unavailable"
// (FingerprintCallback.onHwUnavailable), which the app handles by falling back to the pay password.
package com.hailong.biometricprompt.fingerprint;

public interface FingerprintCallback {

    void onHwUnavailable();

    void onNoneEnrolled();

    void onSucceeded();

    void onFailed();

    void onUsepwd();

    void onCancel();
}
