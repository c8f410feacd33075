/*
 * Shared key strings for the pay-password and fingerprint-payment flags.
 */
package com.project.zhwlrp.global;

/**
 * 几个公共的TAG
 */
public class Tag {
    public static String isSetSafePwd = "isSetSafePwd";   //是否设置支付密码
    public static String isFingerSet = "isFingerSet";   //是否开启了指纹支付
}
