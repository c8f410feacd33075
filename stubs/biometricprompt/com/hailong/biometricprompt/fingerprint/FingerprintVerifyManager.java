// Stand-in for the BiometricPrompt fingerprint library (com.hailong.biometricprompt): only the members this app calls,
// written from its callers. Fingerprints cannot be read here, so every check answers "hardware unavailable"
// (FingerprintCallback.onHwUnavailable), which the app handles by falling back to the pay password.
package com.hailong.biometricprompt.fingerprint;

import android.app.Activity;

public class FingerprintVerifyManager {

    private FingerprintVerifyManager(Builder builder) {
        IFingerprint fingerprint = new FingerprintAndrM();
        if (builder.callback != null) {
            fingerprint.canAuthenticate(builder.activity, builder.callback);
        }
    }

    public static class Builder {
        private final Activity activity;
        private FingerprintCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Whether the fingerprint dialog offers "use password"; there is no dialog here. */
        public Builder usepwdVisible(boolean visible) {
            return this;
        }

        public Builder callback(FingerprintCallback callback) {
            this.callback = callback;
            return this;
        }

        public FingerprintVerifyManager build() {
            return new FingerprintVerifyManager(this);
        }
    }
}
