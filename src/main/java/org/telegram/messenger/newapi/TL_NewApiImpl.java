/*
 * Dispatches an API request by integer id for the base API layer. Non-negative ids are sent as a
 * generic TL_NewApiObject carrying the JSON body, and their results are relayed through
 * HttpsClient.OnBaseCallBack. Negative ids are local commands: password set, change, reset and
 * check, user info flags, image loading by file location, and face identity. Each is built into
 * its own TL object or handled without a request. Results reach the caller's OnResultListener,
 * which this class's own callbacks null-check before use.
 */
package org.telegram.messenger.newapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.HttpsClient;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiBase;

import im.kexin.app.messenger.utils.FaceIdentityUtils;
import im.kexin.app.messenger.utils.ImageByteData;

import org.telegram.messenger.newapi.friend.HttpUtils;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

public class TL_NewApiImpl extends TL_ApiBase {

    @Override
    public void request(Context context, final int api_name, JSONObject object, final int timeout, final OnResultListener onResultListener, int guild) {
        // Non-negative ids skip the switch entirely; the id, as text, tags the OnBaseCallBack, and
        // success and failure are forwarded to its onSuccess and onError.
        if (api_name >= 0) {
            final HttpsClient.OnBaseCallBack onBaseCallBack = new HttpsClient.OnBaseCallBack(onResultListener, api_name + "");
            HttpUtils.request(new TLRPC.TL_NewApiObject(api_name, object), String.class, timeout, new HttpUtils.OnHttpResultListener<String>() {
                @Override
                public void onSuccess(int token, String v, int errorCode) {
                    onBaseCallBack.onSuccess(v);
                }

                @Override
                public void onFailure(int token, String errMsg, int errorCode) {
                    onBaseCallBack.onError(errorCode, errMsg);
                }
            }, guild);
            return;
        }

        // The phone falls back to "" when the body is null or has no phone_number, so the password
        // objects below always get a non-null phone.
        String phone = object != null && !TextUtils.isEmpty(object.getString("phone_number")) ? object.getString("phone_number") : "";
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        Class cls = null;
        TLRPC.TL_Json_Base api = null;
        switch (api_name) {
            case -1000:
                // getIntValue returns 0 for a missing key, so an absent or zero pwd_type becomes
                // 2; each password case below repeats this default.
                int pwd_type = object.getIntValue("pwd_type");
                if (pwd_type == 0) {
                    pwd_type = 2;
                }
                api = new TLRPC.TL_SetPassword(pwd_type, "", "", object.getString("pwd"), phone);
                break;
            case -1001:
            // Both ids fetch the user info as a raw String; the success callback chooses which
            // flag to read.
            case -1007:
                cls = String.class;
                api = new TLRPC.TL_GetUserInfo2();
                break;
            case -1002:
                int changePwdType = object.getIntValue("pwd_type");
                if (changePwdType == 0) {
                    changePwdType = 2;
                }
                // Change sends old_pwd and the new pwd with an empty code; reset (-1005) instead
                // sends phone_code with no old password, and set (-1000) sends neither.
                api = new TLRPC.TL_SetPassword(changePwdType, "", object.getString("old_pwd"), object.getString("pwd"), phone);
                break;
            case -1003:
                int sendCodePwdType = object.getIntValue("pwd_type");
                if (sendCodePwdType == 0) {
                    sendCodePwdType = 2;
                }
                api = new TLRPC.TL_SendReSetPasswordWithPhoneCode(sendCodePwdType, phone);
                break;
            case -1004:
                int checkCodePwdType = object.getIntValue("pwd_type");
                if (checkCodePwdType == 0) {
                    checkCodePwdType = 2;
                }
                api = new TLRPC.TL_CheckReSetPasswordWithPhoneCode(checkCodePwdType, object.getString("phone_code"), phone);
                break;
            case -1005:
                int resetPwdType = object.getIntValue("pwd_type");
                if (resetPwdType == 0) {
                    resetPwdType = 2;
                }
                api = new TLRPC.TL_SetPassword(resetPwdType, object.getString("phone_code"), "", object.getString("pwd"), phone);
                break;
            case -999:
                int checkPwdType = object.getIntValue("pwd_type");
                if (checkPwdType == 0) {
                    checkPwdType = 2;
                }
                api = new TLRPC.TL_CheckPassword(checkPwdType, object.getString("pwd"), phone);
                break;
        }
        // Image load fails with onFailure(null, 0) when image_str is empty or yields no file
        // location, and it never sends an API request.
        if (api_name == -1006) {
            String image_str = object.getString("image_str");
            if (TextUtils.isEmpty(image_str)) {
                if (onResultListener != null) {
                    onResultListener.onFailure(null, 0);
                }
                return;
            }
            TLObject fileLocation = ImageByteData.getFileLocation(image_str);
            if (fileLocation == null) {
                // image_str format: dc_id_volume_id_local_id_secret
                String[] split = image_str.split("_");
                // Only exactly four parts are accepted, e.g. "2_100_7_55" gives dc 2, volume 100,
                // local 7 and secret 55; any other count leaves fileLocation null, so the load
                // fails below.
                if (split != null && split.length == 4 && fileLocation == null) {
                    TLRPC.TL_fileLocation location = new TLRPC.TL_fileLocation();
                    fileLocation = location;
                    location.dc_id = Integer.parseInt(split[0]);
                    location.volume_id = Long.parseLong(split[1]);
                    location.local_id = Integer.parseInt(split[2]);
                    location.secret = Long.parseLong(split[3]);
                }
            }
            if (fileLocation == null) {
                if (onResultListener != null) {
                    onResultListener.onFailure(null, 0);
                }
                return;
            }
            ImageByteData.loadImage(fileLocation, new ImageByteData.OnGetPhotoListener() {
                @Override
                public void onSuccess(Bitmap bimap, String desc) {
                    // A null bitmap, a failed load, fails with onFailure(null, 0).
                    if (bimap != null) {
                        if (onResultListener != null) {
                            onResultListener.onSuccessObj(bimap, desc);
                        }
                    } else if (onResultListener != null) {
                        onResultListener.onFailure(null, 0);
                    }
                }
            });
            return;
        }
        if (api_name == -1008) {
            // Face identity is started with the caller's listener and timeout; with a null context
            // nothing starts and the listener is never called.
            if (context != null)
                FaceIdentityUtils.start(context, timeout, onResultListener);
            return;
        }
        HttpUtils.request(api, cls, timeout, new HttpUtils.OnHttpResultListener() {
            @Override
            public void onSuccess(int token, Object v, int errorCode) {
                if (onResultListener != null) {
                    switch (api_name) {
                        case -1007:
                            // Id -1007 answers "1" or "0" from hasloginp and -1001 from haspayp;
                            // getBooleanValue reads a missing key as false, which gives "0".
                            boolean hasloginp = JSON.parseObject((String) v).getBooleanValue("hasloginp");
                            onResultListener.onSuccess(hasloginp ? "1" : "0");
                            break;
                        case -1001:
                            boolean haspayp = JSON.parseObject((String) v).getBooleanValue("haspayp");
                            onResultListener.onSuccess(haspayp ? "1" : "0");
                            break;
                        default:
                            // Other ids report only the error code, as a string.
                            onResultListener.onSuccess(errorCode+"");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int token, String errMsg, int errorCode) {
                if (onResultListener != null) {
                    onResultListener.onFailure(errMsg, errorCode);
                }
            }
        }, guild);
    }

    @Override
    public int getClassGuid() {
        // Each call asks ConnectionsManager for a new guid.
        return ConnectionsManager.getInstance().generateClassGuid();
    }

    @Override
    public void cancle(int token) {
        // The value is used as a guid, so every request registered under it is cancelled.
        ConnectionsManager.getInstance().cancelRequestsForGuid(token);
    }


}
