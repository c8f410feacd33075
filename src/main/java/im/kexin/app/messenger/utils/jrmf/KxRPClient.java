/*
 * Implements the RedPacketBase contract on top of KXRedPacketClient, passing fewer RedKeyValueBean
 * fields than JrmfPacketClient: user ids, packet id, request code and dialog id, with no signature
 * or profile data. Send screens report back through onActivityResult, which delegates to the SDK
 * and copies its result into the lib_rp EnvelopeBean by a JSON round trip. Grab outcomes reach the
 * caller's RPResultListener through MyGrabRpCallBack.
 */
package im.kexin.app.messenger.utils.jrmf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.quararia.base.utils.AppUtils;
import com.project.zhwlrp.rpclient.KXRedPacketClient;
import com.project.zhwlrp.rpclient.RpCallBack;
import com.beltarix.lib_rp.base.RedKeyValueBean;
import com.beltarix.lib_rp.base.RedPacketBase;
import com.beltarix.lib_rp.callback.OnUpdateSuccess;
import com.beltarix.lib_rp.callback.RPResultListener;

import org.telegram.messenger.FileLog;

public class KxRPClient extends RedPacketBase {

    /**
     * Registers with the SDK under the app's name; init does not read the isDebug field here, so
     * the order of init and isDebug does not change what is passed.
     */
    public void init(Context context) {
        KXRedPacketClient.init(context, AppUtils.getAppName(context));
    }

    /**
     * Sets the SDK flag and the inherited field; unlike JrmfPacketClient, no logging flag is set.
     */
    public void isDebug(boolean debug) {
        KXRedPacketClient.isDebug(debug);
        isDebug = debug;
    }

    @Override
    public void sendSingleRP(Activity activity, RedKeyValueBean redKeyValueBean) {
        // Argument order differs from the Jrmf client: the sender's id precedes the target id,
        // followed by req_code and the dialog id.
        KXRedPacketClient.sendSingleRP(
                activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getmTargetUid(),
                redKeyValueBean.getReq_code(),
                redKeyValueBean.getDialog_id()
        );
    }

    @Override
    public void sendGroupRP(Activity activity, RedKeyValueBean redKeyValueBean) {
        KXRedPacketClient.sendGroupRP(activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getmTargetUid(),
                redKeyValueBean.getManCount(),
                redKeyValueBean.getReq_code(),
                redKeyValueBean.getDialog_id()
        );
    }

    @Override
    public void openSingleRp(Activity activity, RedKeyValueBean redKeyValueBean, RPResultListener rpResultListener) {
        // The single-packet open also passes getSend_from_id(), which openGroupRp does not.
        KXRedPacketClient.openSingleRp(
                activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getRpid(),
                redKeyValueBean.getSend_from_id(),
                new MyGrabRpCallBack(rpResultListener)
        );
    }

    @Override
    public void openGroupRp(Activity activity, RedKeyValueBean redKeyValueBean, RPResultListener rpResultListener) {
        KXRedPacketClient.openGroupRp(activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getRpid(),
                new MyGrabRpCallBack(rpResultListener)
        );
    }

    @Override
    public void openRpDetail(Activity activity, RedKeyValueBean redKeyValueBean) {
        KXRedPacketClient.openRpDetail(activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getRpid()
        );
    }

    @Override
    public void openWallet(Activity activity, RedKeyValueBean redKeyValueBean) {
        // Only the current user's id is passed to the wallet screen.
        KXRedPacketClient.openWallet(activity,
                redKeyValueBean.getCustUid()
                );
    }

    @Override
    public void transAccount(Activity activity, RedKeyValueBean redKeyValueBean) {
        // Takes no bean fields; the bean argument is not read.
        KXRedPacketClient.transAccount(activity);
    }

    @Override
    public void updateUserInfo(RedKeyValueBean redKeyValueBean, OnUpdateSuccess onUpdateSuccess) {
        // This client has nothing to sync; always report success
        if (onUpdateSuccess != null) {
            onUpdateSuccess.onSuccess(true, "", "");
        }
    }

    /**
     * Only 6000 and 6001 with RESULT_OK reach the SDK; any other code, including 6002, or any
     * other resultCode returns null.
     */
    @Override
    public Object onActivityResult(int requestCode, int resultCode, Intent data) {
        Object object = null;
        switch (requestCode) {
            case 6000:
                if (resultCode == Activity.RESULT_OK) {
                    object = KXRedPacketClient.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 6001:
                if (resultCode == Activity.RESULT_OK) {
                    object = KXRedPacketClient.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        if (object != null) {
            return JSON.parseObject(JSON.toJSONString(object), com.beltarix.lib_rp.bean.EnvelopeBean.class);
        }
        // object is null whenever this line is reached, so this returns null.
        return object;
    }

    @Override
    public void finish() {
        // Closing is left to the SDK rather than to an activity manager.
        KXRedPacketClient.finish();
    }

    /**
     * Converts the grab result into the shared bean and reports it to the listener.
     */
    static class MyGrabRpCallBack implements RpCallBack {
        /**
         * May be null; each report checks it before calling.
         */
        RPResultListener rpResultListener;

        public MyGrabRpCallBack(RPResultListener rpResultListener) {
            this.rpResultListener = rpResultListener;
        }

        @Override
        public void grabRpResult(com.beltarix.lib_rp.bean.GrabRpBean grabRpBean) {
            // The incoming bean is already the lib_rp type, so this round trip yields a separate
            // copy rather than a type conversion, and the listener receives the copy.
            String s = JSON.toJSONString(grabRpBean);
            com.beltarix.lib_rp.bean.GrabRpBean grabRpBean2 = JSON.parseObject(s, com.beltarix.lib_rp.bean.GrabRpBean.class);
            FileLog.e("grabRpResult:" + s);
            if (grabRpBean.isHadGrabRp()) {
                if (grabRpBean.getHasLeft() == 0) {
                    if (rpResultListener != null)
                        rpResultListener.onSuccess(grabRpBean2, true,
                                "抢到\uf9ba最后一个红包" + grabRpBean.getGrabMoney());
                } else {
                    if (rpResultListener != null)
                        rpResultListener.onSuccess(grabRpBean2, false,
                                "抢到\uf9ba一个红包" + grabRpBean.getGrabMoney());
                }
            } else {
                // Unlike JrmfPacketClient, a failed grab is reported with an empty message.
                if (rpResultListener != null)
                    rpResultListener.onFail(grabRpBean2, "");
            }
        }
    }

}
