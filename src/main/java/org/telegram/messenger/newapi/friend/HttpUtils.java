/*
 * Sends a TLObject through ConnectionsManager and turns the reply into listener callbacks on the
 * UI thread. The shorter overloads fill in classGuid 0 and connection type 0. The full form binds
 * the request id to classGuid, and classGuid comes back to the listener as the tag. TL_Json
 * replies are checked with isJSONValid and parsed into the requested class, TL_IntResult replies
 * report their state as ret, and any other reply is passed on as the raw TLObject.
 */
package org.telegram.messenger.newapi.friend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class HttpUtils {

    public static <T> void request(TLObject object, Class<T> tclass, OnHttpResultListener<T> onHttpResultListener) {
        request(object, tclass, 0, onHttpResultListener);
    }

    public static <T> void request(TLObject object, Class<T> tclass, int classGuid, OnHttpResultListener<T> onHttpResultListener) {
        request(object, tclass, classGuid, onHttpResultListener, 0);
    }

    public static <T> void request(TLObject object, Class<T> tclass, int classGuid, OnHttpResultListener<T> onHttpResultListener, int ConnectionType) {
        int reqId = ConnectionsManager.getInstance().sendRequest(object, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // The network callback is moved onto the UI thread, so listeners may update views
                // directly.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            if (onHttpResultListener != null) {
                                // The tag is classGuid, not the request id, and the error text and
                                // code come from the TL_error.
                                onHttpResultListener.onFailure(classGuid, error.text, error.code);
                            }
                        } else {
                            if (onHttpResultListener != null) {
                                if (response instanceof TLRPC.TL_Json) {
                                    TLRPC.TL_Json objectTemp = (TLRPC.TL_Json) response;
                                    if (objectTemp == null) {
                                        objectTemp = new TLRPC.TL_Json();
                                    }
                                    // JSON is parsed into tclass only when isJSONValid accepts it.
                                    // Otherwise the listener gets onFailure with "INVALID_JSON"
                                    // and -1, so malformed JSON reaches callers as an error, not
                                    // as a null bean.
                                    if (isJSONValid(objectTemp.json)) {
                                        onHttpResultListener.onSuccess(classGuid, JSON.parseObject(objectTemp.json, tclass), 0);
                                        return;
                                    }
                                    onHttpResultListener.onFailure(classGuid, "INVALID_JSON", -1);
                                } else if (response instanceof TLRPC.TL_IntResult) {
                                    TLRPC.TL_IntResult result = (TLRPC.TL_IntResult) response;
                                    // The result is always null here and ret carries the state,
                                    // which is why callers expecting an int reply pass a null
                                    // class.
                                    onHttpResultListener.onSuccess(classGuid, null, result.state);
                                } else {
                                    ((OnHttpResultListener) onHttpResultListener).onSuccess(classGuid, response, 0);
                                }
                            }
                        }
                    }
                });
            }
        }, ConnectionType);

        // Ties reqId to classGuid in ConnectionsManager, using the same guid that is reported as
        // the tag.
        ConnectionsManager.getInstance().bindRequestToGuid(reqId, classGuid);
    }

    public interface OnHttpResultListener<T> {
        void onSuccess(int tag, T result, int ret);

        void onFailure(int tag, String err, int errCode);
    }


    public static boolean isJSONValid(String json) {
        // Null or empty input returns false before any parsing.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // Accepts the text if it parses as a JSON object, or else as an array. It returns false
        // only when both attempts throw JSONException.
        try {
            JSON.parseObject(json);
        } catch (JSONException ex) {
            try {
                JSON.parseArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumeric(String str) {
        // The whole string must be digits, so "123" gives true, while "12a" and "-5" give false
        // because signs and decimal points are not allowed.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }


}
