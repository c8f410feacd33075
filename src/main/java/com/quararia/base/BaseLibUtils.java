/*
 * Keeps process-wide static state: an app Context and a debug flag set through init, plus phone,
 * token, numeric user id and uuid. Callers set those four directly or by string key through
 * change, and read them back through the getters.
 */
package com.quararia.base;

import android.content.Context;

import com.quararia.base.utils.glide.GlideUtils;

public class BaseLibUtils {

    private static int user_id;
    private static String token;
    private static String phone;
    private static String uuid;

    private static Context mContext;
    private static boolean debug;

    /**
     * Until this runs, getContext returns null and isDebug returns false.
     */
    public static void init(Context context, boolean debug) {
        mContext=context;
        GlideUtils.init(context);
        BaseLibUtils.debug=debug;
    }

    /**
     * Routes on the exact key text and ignores unknown keys; a null key throws
     * NullPointerException. KEY_USER_ID casts through Integer, so null throws NullPointerException
     * and a Long throws ClassCastException; the String keys accept null but reject other types.
     */
    public static void change(String key, Object value) {
        switch (key) {
            case "KEY_PHONE":
                BaseLibUtils.setPhone((String) value);
                break;
            case "KEY_TOKEN":
                BaseLibUtils.setToken((String) value);
                break;
            case "KEY_USER_ID":
                BaseLibUtils.setUser_id((int) value);
                break;
            case "KEY_UUID":
                BaseLibUtils.setUuid((String) value);
                break;
        }
    }

    public static void setUser_id(int user_id) {
        BaseLibUtils.user_id = user_id;
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        BaseLibUtils.token = token;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        BaseLibUtils.phone = phone;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        BaseLibUtils.uuid = uuid;
    }
}
