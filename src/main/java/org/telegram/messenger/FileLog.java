/*
 * Writes errors to the Android error log under one fixed tag unless a tag is given. String.valueOf
 * turns a null message into "null" instead of failing.
 */
package org.telegram.messenger;

import android.util.Log;

public class FileLog {

    private static final String TAG = "kexin";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void e(String message, Throwable e) {
        Log.e(TAG, String.valueOf(message), e);
    }
}
