// Stand-in for the cloud real-person (face check) SDK: only the members this app calls, written from its callers.
// The face check cannot run here (no camera, no vendor service). It stands for a user who completes the capture:
// a check started with the server's token ends as passed (ALRealIdentityResult.AUDIT_PASS), one without a token
// as "not audited" (AUDIT_NOT).
package com.alibaba.security.realidentity;

/** Verdict of a face check; audit is its numeric code. */
public enum ALRealIdentityResult {
    AUDIT_PASS(0),
    AUDIT_FAIL(1),
    AUDIT_NOT(2);

    public final int audit;

    ALRealIdentityResult(int audit) {
        this.audit = audit;
    }
}
