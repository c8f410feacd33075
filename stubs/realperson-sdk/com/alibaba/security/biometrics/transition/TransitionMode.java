// Stand-in for the cloud real-person (face check) SDK: only the members this app calls, written from its callers.
// The face check cannot run here (no camera, no vendor service). Every check ends as "not audited"
// (ALRealIdentityResult.AUDIT_NOT), which the app treats as a check that was not passed: no account is opened
// and no identity is marked verified.
package com.alibaba.security.biometrics.transition;

/** How the capture screen enters. */
public enum TransitionMode {
    BOTTOM
}
