/*
 * Process-wide static registry shared with KXRedPacketClient: one string-keyed map holds both
 * parameter objects and pending result listeners, told apart only by key prefix, beside a theme
 * flag. It also turns server error codes into localized messages.
 */
package com.project.zhwlrp.rpclient;

import android.graphics.Bitmap;

import com.project.zhwlrp.R;

import java.util.HashMap;
import java.util.Map;

public class RpBridge {

    /**
     * Public, and also written by setIsWhiteTheme; both reach the same static field.
     */
    public static boolean isWhiteTheme = true;

    /**
     * Keys seen in KXRedPacketClient: rpid_param_ plus an id for a JSONObject read by isHttpRp,
     * and rpid_state_listener_ or rpid_open_listener_ plus an id for OnResultListeners. Values are
     * untyped, so readers cast, and any other kind of object under a param key makes isHttpRp
     * throw ClassCastException.
     */
    private static Map<String, Object> rpMap = new HashMap<>();

    /**
     * The key is the full prefixed string, whatever the parameter name says; a second add under
     * the same key replaces the first.
     */
    public static void addRp(String rp_id, Object onResultListener) {
        rpMap.put(rp_id, onResultListener);
    }

    /**
     * Returns null for an absent key, which isHttpRp treats as access_hash 0.
     */
    public static Object getRp(String rp_id) {
        return rpMap.get(rp_id);
    }

    public static void setIsWhiteTheme(boolean isWhiteTheme) {
        RpBridge.isWhiteTheme = isWhiteTheme;
    }

    /**
     * Removing an absent key does nothing.
     */
    public static void removeRp(String rp_id) {
        rpMap.remove(rp_id);
    }

    /**
     * Switching on a null code throws NullPointerException, so the callers in KXRedPacketClient
     * check TextUtils.isEmpty first; every message comes from KXRedPacketClient.getString, which
     * needs init to have run.
     */
    public static String getErrorString(String code2) {
        String errorString;
        switch (code2) {
            case "ERR_USER_PERMISSION":
                errorString = KXRedPacketClient.getString(R.string.ERR_USER_PERMISSION);
                break;
            case "ERR_USER_FORBID":
                errorString = KXRedPacketClient.getString(R.string.ban_get_rp);
                break;
            case "ERR_ACCOUNT":
                errorString = KXRedPacketClient.getString(R.string.ERR_ACCOUNT);
                break;
            case "ERR_WALLET_STATUS":
                errorString = KXRedPacketClient.getString(R.string.ERR_WALLET_STATUS);
                break;
            case "ERR_PWD_COUNT":
                errorString = KXRedPacketClient.getString(R.string.ERR_PWD_COUNT);
                break;
            case "ERR_PWD_FOUR_COUNT":
                errorString = KXRedPacketClient.getString(R.string.ERR_PWD_FOUR_COUNT);
                break;
            case "ERR_GROUP_AMOUNT":
                errorString = KXRedPacketClient.getString(R.string.ERR_GROUP_AMOUNT);
                break;
            case "ERR_SINGLE_AMOUNT":
                errorString = KXRedPacketClient.getString(R.string.ERR_SINGLE_AMOUNT);
                break;
            case "ERR_GROUP_NUM":
                errorString = KXRedPacketClient.getString(R.string.ERR_GROUP_NUM);
                break;
            case "ERR_DAY_AMOUNT":
                errorString = KXRedPacketClient.getString(R.string.ERR_DAY_AMOUNT);
                break;
            case "ERR_DAY_COUNT":
                errorString = KXRedPacketClient.getString(R.string.ERR_DAY_COUNT);
                break;
            case "ERR_CARD_NUM":
                errorString = KXRedPacketClient.getString(R.string.ERR_CARD_NUM);
                break;
            case "ERR_PAY":
                errorString = KXRedPacketClient.getString(R.string.ERR_PAY);
                break;
            case "ERR_NOT_PWD":
                errorString = KXRedPacketClient.getString(R.string.ERR_NOT_PWD);
                break;
            case "ERR_POINTS_NOT_ENOUGH":
                errorString = KXRedPacketClient.getString(R.string.ERR_POINTS_NOT_ENOUGH);
                break;
            // Uses the resource suffixed with 2 rather than one named after the code.
            case "ERR_PAY_PASSWD_WRONG":
                errorString = KXRedPacketClient.getString(R.string.ERR_PAY_PASSWD_WRONG2);
                break;
            case "ERR_ENVELOPE_GRAB_DONE":
                errorString = KXRedPacketClient.getString(R.string.ERR_ENVELOPE_GRAB_DONE);
                break;
            case "ERR_ENVELOPE_ALREADY_GRABED":
                errorString = KXRedPacketClient.getString(R.string.ERR_ENVELOPE_ALREADY_GRABED);
                break;
            case "ERR_ENVELOPE_EXPIRED":
                errorString = KXRedPacketClient.getString(R.string.ERR_ENVELOPE_EXPIRED);
                break;
            case "ERR_ENVELOPE_TYPE":
                errorString = KXRedPacketClient.getString(R.string.ERR_ENVELOPE_TYPE);
                break;
            case "ERR_ENVELOPE_NOT_EXIST":
                errorString = KXRedPacketClient.getString(R.string.ERR_ENVELOPE_NOT_EXIST);
                break;
            // Four codes share the ERR_PARAM message.
            case "NOT_ENVELOPE":
            case "ERR_ENVELOPE_INVALID_DATA":
            case "ERR_ENVELOPE_ACCESS_HASH":
            case "ERR_PARAM":
                errorString = KXRedPacketClient.getString(R.string.ERR_PARAM);
                break;
            // Any code not listed above gets the ERR_UnKnow text.
            default:
                errorString = KXRedPacketClient.getString(R.string.ERR_UnKnow);
                break;
        }
        return errorString;
    }

    /**
     * Callback shape for a header photo lookup that reports an id and a url, both untyped.
     */
    public interface OnGetHeaderPhotoListener {
        void onSuccess(Object id, Object url);
    }

    /**
     * Receives a header image as a Bitmap.
     */
    public interface OnGetHeaderListener {
        void onSuccess(Bitmap bitmap);
    }
}
