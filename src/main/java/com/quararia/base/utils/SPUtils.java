package com.quararia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararia.base.BaseLibUtils;

/**
 * Key/value store of the app in one SharedPreferences file, reached through the context given to
 * BaseLibUtils.init.
 */
public class SPUtils {

    public static final String FILE_NAME = "base_sp_data";

    static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        return getSp(BaseLibUtils.getContext());
    }

    /**
     * Stores the value under its own type; a null value removes the key, any other type is stored
     * as its text.
     */
    public static void setDatas(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * "" when nothing is stored.
     */
    public static String getDatasString(String key) {
        return getSp().getString(key, "");
    }

    public static boolean getDatasBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    public static int getDatasInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
