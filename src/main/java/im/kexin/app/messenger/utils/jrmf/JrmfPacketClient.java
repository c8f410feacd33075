/*
 * Adapts the Jrmf red-packet and wallet SDK to the RedPacketBase contract, so callers pass one
 * RedKeyValueBean and this class unpacks its fields into the matching JrmfRpClient or
 * JrmfWalletClient call. Send and transfer calls start SDK screens for a result, and the host
 * later passes that result to onActivityResult, which copies the SDK bean into the shared lib_rp
 * bean type by serializing to JSON and parsing back. Opening a packet reports through
 * MyGrabRpCallBack, and updateUserInfo reports through OnUpdateSuccess. The flag set by isDebug
 * decides which key init uses, so isDebug must be called before init for that key to apply.
 */
package im.kexin.app.messenger.utils.jrmf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.velnetor.rplib.JrmfRpClient;
import com.velnetor.rplib.bean.EnvelopeBean;
import com.velnetor.rplib.bean.GrabRpBean;
import com.velnetor.rplib.bean.TransAccountBean;
import com.velnetor.rplib.http.model.BaseModel;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.LogUtil;
import com.velnetor.walletlib.JrmfWalletClient;
import com.beltarix.lib_rp.base.RedKeyValueBean;
import com.beltarix.lib_rp.base.RedPacketBase;
import com.beltarix.lib_rp.callback.OnUpdateSuccess;
import com.beltarix.lib_rp.callback.RPResultListener;

import im.kexin.app.messenger.R;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;

public class JrmfPacketClient extends RedPacketBase {



    /**
     * Reads the isDebug field at call time to pick the app key, then hands the key and the
     * localized kexin_red string to JrmfClient, so a later isDebug(true) does not change the key
     * already given.
     */
    public void init(Context context) {
        String appKey;
        if (!isDebug) {
            appKey = "YOUR_JRMF_PARTNER_ID";
        } else {
            appKey = "YOUR_JRMF_TEST_PARTNER_ID";
        }
        FileLog.e(isDebug + "JrmfPacketClientinit:" + appKey);
        JrmfClient.init(context, appKey, LocaleController.formatString("kexin_red", R.string.kexin_red));
    }


    /**
     * Sets the flag in three places: the SDK, its LogUtil logging, and the inherited isDebug field
     * that init reads.
     */
    public void isDebug(boolean debug) {
        JrmfClient.isDebug(debug);
        LogUtil.init(debug);
        isDebug = debug;
    }

    @Override
    public void sendSingleRP(Activity activity, RedKeyValueBean redKeyValueBean) {
        // The bean's req_code becomes the request code, so the result can only be mapped by
        // onActivityResult if that code is one it handles (6000, 6001 or 6002).
        JrmfRpClient.sendSingleEnvelopeForResult(
                activity,
                redKeyValueBean.getmTargetUid(),
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getSign(),
                redKeyValueBean.getName_self(),
                redKeyValueBean.getUrl_self(),
                redKeyValueBean.getReq_code()
        );
    }

    @Override
    public void sendGroupRP(Activity activity, RedKeyValueBean redKeyValueBean) {
        // Same fields as sendSingleRP plus getManCount, placed between the signature and the
        // sender's name.
        JrmfRpClient.sendGroupEnvelopeForResult(activity,
                redKeyValueBean.getmTargetUid(),
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getSign(),
                redKeyValueBean.getManCount(),
                redKeyValueBean.getName_self(),
                redKeyValueBean.getUrl_self(),
                redKeyValueBean.getReq_code());
    }

    @Override
    public void openSingleRp(Activity activity, RedKeyValueBean redKeyValueBean, RPResultListener rpResultListener) {
        // The outcome is delivered through MyGrabRpCallBack wrapping the caller's listener; a null
        // listener is allowed because the callback checks it before each report.
        JrmfRpClient.openSingleRp(
                activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getSign(),
                redKeyValueBean.getName_self(),
                redKeyValueBean.getUrl_self(),
                redKeyValueBean.getRpid(),
                new MyGrabRpCallBack(rpResultListener)
        );
    }

    @Override
    public void openGroupRp(Activity activity, RedKeyValueBean redKeyValueBean, RPResultListener rpResultListener) {
        // Takes the same fields as openSingleRp; only the SDK entry point differs.
        JrmfRpClient.openGroupRp(activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getSign(),
                redKeyValueBean.getName_self(),
                redKeyValueBean.getUrl_self(),
                redKeyValueBean.getRpid(),
                new MyGrabRpCallBack(rpResultListener)
        );
    }

    @Override
    public void openRpDetail(Activity activity, RedKeyValueBean redKeyValueBean) {
        // Mind the argument order: rpid comes before the name and avatar URL here, while in the
        // open calls it comes after them.
        JrmfRpClient.openRpDetail(activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getSign(),
                redKeyValueBean.getRpid(),
                redKeyValueBean.getName_self(),
                redKeyValueBean.getUrl_self()
        );
    }

    @Override
    public void openWallet(Activity activity, RedKeyValueBean redKeyValueBean) {
        // Uses the wallet SDK rather than JrmfRpClient and needs only the current user's id,
        // signature, name and URL.
        JrmfWalletClient.intentWallet(activity,
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getSign(),
                redKeyValueBean.getName_self(),
                redKeyValueBean.getUrl_self()
        );
    }

    @Override
    public void transAccount(Activity activity, RedKeyValueBean redKeyValueBean) {
        // Passes both the sender's and the target's name and URL; onActivityResult reads the
        // result as a TransAccountBean only when the request code is 6002.
        JrmfRpClient.transAccountForResult(activity,
                redKeyValueBean.getmTargetUid(),
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getSign(),
                redKeyValueBean.getName_self(),
                redKeyValueBean.getUrl_self(),
                redKeyValueBean.getName_target(),
                redKeyValueBean.getUrl_target(),
                redKeyValueBean.getReq_code());
    }

    @Override
    public void updateUserInfo(RedKeyValueBean redKeyValueBean, OnUpdateSuccess onUpdateSuccess) {
        // All three outcomes (server success, server refusal, request failure) go to onSuccess,
        // with the boolean telling them apart; the name and URL passed on are echoed from the
        // request bean, not taken from the response.
        JrmfRpClient.updateUserInfo(
                redKeyValueBean.getCustUid(),
                redKeyValueBean.getSign(),
                redKeyValueBean.getName_self(),
                redKeyValueBean.getUrl_self(),
                new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        FileLog.e("updateUserInfo:BaseModel:" + JSON.toJSONString(baseModel));
                        if (baseModel.isSuccess()) {
                            FileLog.e("updateUserInfo:isSuccess");
                            if (onUpdateSuccess != null) {
                                onUpdateSuccess.onSuccess(true,
                                        redKeyValueBean.getName_self(),
                                        redKeyValueBean.getUrl_self());
                            }
                        } else {
                            FileLog.e("updateUserInfo:isonFail");
                            if (onUpdateSuccess != null) {
                                onUpdateSuccess.onSuccess(false, redKeyValueBean.getName_self(),
                                        redKeyValueBean.getUrl_self());
                            }
                        }

                    }

                    @Override
                    public void onFail(String s) {
                        FileLog.e("updateUserInfo:onFail");
                        if (onUpdateSuccess != null) {
                            onUpdateSuccess.onSuccess(false, redKeyValueBean.getName_self(),
                                    redKeyValueBean.getUrl_self());
                        }
                    }

                });

    }

    /**
     * Converts the Jrmf grab result into the shared bean and reports it to the listener.
     */
    static class MyGrabRpCallBack implements GrabRpCallBack {
        /**
         * May be null; every report below checks it before calling.
         */
        RPResultListener rpResultListener;

        public MyGrabRpCallBack(RPResultListener rpResultListener) {
            this.rpResultListener = rpResultListener;
        }

        @Override
        public void grabRpResult(GrabRpBean grabRpBean) {
            // Copies the SDK bean into the lib_rp GrabRpBean by a JSON round trip, which fills the
            // fields whose JSON names match in both classes.
            String s = JSON.toJSONString(grabRpBean);
            com.beltarix.lib_rp.bean.GrabRpBean grabRpBean2 = JSON.parseObject(s, com.beltarix.lib_rp.bean.GrabRpBean.class);
            FileLog.e("grabRpResult:" + s);
            // Three outcomes: grabbed with getHasLeft() of 0 reports onSuccess with true, grabbed
            // with packets left (for example getHasLeft() of 3) reports onSuccess with false, and
            // not grabbed reports onFail; both success messages append getGrabMoney().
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
                if (rpResultListener != null)
                    rpResultListener.onFail(grabRpBean2, "好可惜啊，差一点就抢到了");
            }
        }
    }

    /**
     * Returns a lib_rp EnvelopeBean for request codes 6000 or 6001, a lib_rp TransAccountBean for
     * 6002, and null for any other code or any resultCode other than RESULT_OK; for example 6002
     * with RESULT_CANCELED leaves both locals null and returns null.
     */
    @Override
    public Object onActivityResult(int requestCode, int resultCode, Intent data) {
        FileLog.e("onActivityResult:" + requestCode);
        EnvelopeBean envelopeBean = null;
        TransAccountBean transAccountBean = null;
        switch (requestCode) {
            case 6000:
                if (resultCode == Activity.RESULT_OK) {
                    envelopeBean = JrmfRpClient.getEnvelopeInfo(data);
                }
                break;
            case 6001:
                if (resultCode == Activity.RESULT_OK) {
                    envelopeBean = JrmfRpClient.getEnvelopeInfo(data);
                }
                break;
            case 6002:
                if (resultCode == Activity.RESULT_OK) {
                    transAccountBean = JrmfRpClient.getTransAccountBean(data);
                }
                break;
        }
        // Each case sets at most one of the two locals, so checking the envelope first never hides
        // a transfer result.
        if (envelopeBean != null) {
            return JSON.parseObject(JSON.toJSONString(envelopeBean), com.beltarix.lib_rp.bean.EnvelopeBean.class);
        }
        if (transAccountBean != null) {
            return JSON.parseObject(JSON.toJSONString(transAccountBean), com.beltarix.lib_rp.bean.TransAccountBean.class);
        }
        return null;
    }

    /**
     * Delegates to CusActivityManager.finishAllActivity to close the activities that manager
     * holds.
     */
    @Override
    public void finish() {
        CusActivityManager.getInstance().finishAllActivity();
    }
}
