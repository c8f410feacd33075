// Stand-in for the Jrmf red-packet SDK (com.velnetor.rplib): only the members this app calls, written from its callers.
// The Jrmf red-packet service (its screens and its servers) cannot run here: see JrmfRpClient.
package com.velnetor.rplib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velnetor.rplib.bean.EnvelopeBean;
import com.velnetor.rplib.bean.TransAccountBean;
import com.velnetor.rplib.http.model.BaseModel;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.velnetor.tools.http.OkHttpModelCallBack;

/**
 * Entry of the Jrmf red-packet SDK. Its screens and servers are not available here: a send, open,
 * detail or transfer only tells the user so (no screen opens, no result comes back), and a profile
 * update fails with that message. Results of screens that did run are read from their Intent.
 */
public class JrmfRpClient {

    public static final String EXTRA_ENVELOPE = "envelopeBean";
    public static final String EXTRA_TRANS_ACCOUNT = "transAccountBean";

    static final String NOT_AVAILABLE = "Jrmf red-packet service is not available";

    private static void notAvailable(Activity activity) {
        Toast.makeText(activity, NOT_AVAILABLE, Toast.LENGTH_SHORT).show();
    }

    public static void sendSingleEnvelopeForResult(Activity activity, String targetUid, String custUid, String sign,
                                                   String nameSelf, String urlSelf, int reqCode) {
        notAvailable(activity);
    }

    public static void sendGroupEnvelopeForResult(Activity activity, String targetUid, String custUid, String sign,
                                                  int manCount, String nameSelf, String urlSelf, int reqCode) {
        notAvailable(activity);
    }

    public static void openSingleRp(Activity activity, String custUid, String sign, String nameSelf, String urlSelf,
                                    String rpid, GrabRpCallBack callBack) {
        notAvailable(activity);
    }

    public static void openGroupRp(Activity activity, String custUid, String sign, String nameSelf, String urlSelf,
                                   String rpid, GrabRpCallBack callBack) {
        notAvailable(activity);
    }

    public static void openRpDetail(Activity activity, String custUid, String sign, String rpid, String nameSelf,
                                    String urlSelf) {
        notAvailable(activity);
    }

    public static void transAccountForResult(Activity activity, String targetUid, String custUid, String sign,
                                             String nameSelf, String urlSelf, String nameTarget, String urlTarget,
                                             int reqCode) {
        notAvailable(activity);
    }

    public static void updateUserInfo(String custUid, String sign, String nameSelf, String urlSelf,
                                      final OkHttpModelCallBack<BaseModel> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(NOT_AVAILABLE);
            }
        });
    }

    public static EnvelopeBean getEnvelopeInfo(Intent data) {
        return data == null ? null : (EnvelopeBean) data.getSerializableExtra(EXTRA_ENVELOPE);
    }

    public static TransAccountBean getTransAccountBean(Intent data) {
        return data == null ? null : (TransAccountBean) data.getSerializableExtra(EXTRA_TRANS_ACCOUNT);
    }
}
