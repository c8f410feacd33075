/*
 * Runs a face-verification flow through the Alibaba real-identity SDK. init sets up the SDK with a
 * silent biometrics theme that uses a bottom transition. start first asks the app's server
 * (HttpModle.getAccessKey) for a token and business id, and startFace then hands the token to the
 * SDK. The SDK's audit outcome is packed with the business id and device id into a JSON string and
 * passed to the caller's onSuccess, so a failed audit still arrives as onSuccess and the caller
 * must read the status field.
 */
package im.kexin.app.messenger.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.biometrics.transition.TransitionMode;
import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.AppUtils;

import im.kexin.app.messenger.utils.http.HttpModle;

import org.telegram.messenger.FileLog;

public class FaceIdentityUtils {
    public static void init(Context context){
        CloudRealIdentityTrigger.initialize(context, true, buildALBiometricsConfig());
    }
    /**
     * type goes unchanged to HttpModle.getAccessKey, and the server's response is expected to be a
     * JSON object carrying biz_id and token.
     */
    public static void start(final Context context, int type, final OnResultListener onResultListener){
        HttpModle.getAccessKey(type,new OnResultListener(){
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // getString returns null for a missing key, and those nulls are still passed on to
                // startFace.
                String biz_id = jsonObject.getString("biz_id");
                String token = jsonObject.getString("token");
                startFace(context,token,biz_id,onResultListener);
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                // Failures are logged and passed on to onResultListener.
                FileLog.e("onFailure"+errMsg);
                if (onResultListener != null) {
                    onResultListener.onFailure(errMsg, errCode);
                }
            }
        });
    }
    private static void startFace(Context context,String token,final String bizId,final OnResultListener listener){
        CloudRealIdentityTrigger.start(context,token,new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult result, String message) {
                // The JSON is built before the listener check, but it is only delivered when a
                // listener exists; with a null listener the audit result is dropped.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("biz_id",bizId);
                jsonObject.put("device_id", AppUtils.getDeviceId());
               if(listener!=null){
                   // Audit outcomes map to status codes: AUDIT_PASS gives 0, AUDIT_FAIL gives 1
                   // and AUDIT_NOT gives 2. Any other result leaves status out of the JSON, yet
                   // onSuccess is still called.
                   if (result == ALRealIdentityResult.AUDIT_PASS) {
                       jsonObject.put("status",0);
                   } else if (result == ALRealIdentityResult.AUDIT_FAIL) {
                       jsonObject.put("status",1);
                   } else if (result == ALRealIdentityResult.AUDIT_NOT) {
                       jsonObject.put("status",2);
                   }
                   listener.onSuccess(JSON.toJSONString(jsonObject));
               }
            }
        });
    }

    private static ALBiometricsConfig buildALBiometricsConfig() {
        ALBiometricsConfig.Builder builder = new ALBiometricsConfig.Builder();
        // Sound off and the bottom transition are the only settings changed; everything else keeps
        // the builder's defaults.
        builder.setNeedSound(false);
        builder.transitionMode = TransitionMode.BOTTOM;
        return builder.build();
    }
}
