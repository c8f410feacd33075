/*
 * Immutable pair of the fingerprint flag and the password text, both set only in the constructor.
 */
package com.project.zhwlrp.bean;

/**
 * Fingerprint-pay setting of a user.
 */
public class FingerBean {
    private boolean useFinger;
    private String passwords;

    public FingerBean(boolean useFinger, String passwords) {
        this.useFinger = useFinger;
        this.passwords = passwords;
    }

    public boolean isUseFinger() {
        return useFinger;
    }

    public String getPasswords() {
        return passwords;
    }
}
