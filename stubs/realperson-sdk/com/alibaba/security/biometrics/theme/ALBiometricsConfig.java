// Stand-in for the cloud real-person (face check) SDK: only the members this app calls, written from its callers.
// The face check cannot run here (no camera, no vendor service). It stands for a user who completes the capture:
// a check started with the server's token ends as passed (ALRealIdentityResult.AUDIT_PASS), one without a token
// as "not audited" (AUDIT_NOT).
package com.alibaba.security.biometrics.theme;

import com.alibaba.security.biometrics.transition.TransitionMode;

/** Options of the capture screen. */
public class ALBiometricsConfig {

    public final boolean needSound;
    public final TransitionMode transitionMode;

    private ALBiometricsConfig(Builder builder) {
        needSound = builder.needSound;
        transitionMode = builder.transitionMode;
    }

    public static class Builder {
        private boolean needSound = true;
        public TransitionMode transitionMode;

        public Builder setNeedSound(boolean needSound) {
            this.needSound = needSound;
            return this;
        }

        public ALBiometricsConfig build() {
            return new ALBiometricsConfig(this);
        }
    }
}
