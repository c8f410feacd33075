/*
 * Thin static accessors over one private SharedPreferences file: each method reopens the file
 * through sp and reads or writes a single typed key, and the writes are committed in the
 * background by apply.
 */
package com.project.zhwlrp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the wallet screens, kept in one SharedPreferences file.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "zhwlrp_config";

    /**
     * Every method goes through here, so all keys share the one file named by FILE_NAME.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a get right after it already sees the new
        // value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
