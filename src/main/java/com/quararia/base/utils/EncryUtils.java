/*
 * Static entry points to native functions from the "encryption" library, which is loaded when the
 * class is first initialized.
 */
package com.quararia.base.utils;

public class EncryUtils {

    static {
        System.loadLibrary("encryption");
    }
    public static native String encryptAES(String data);

    public static native String decryptAES(String data);

    public static native String getJrmfSign(boolean isDebug,String packageName);
}
