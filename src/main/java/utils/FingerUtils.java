/*
 * Handles fingerprint payment for each user. The enabled flag and payment password are stored in
 * SPUtils under keys ending in the user id. showFinger reads them; in setup mode, or when
 * fingerprint is enabled, it opens a FingerprintVerifyManager dialog and routes its callbacks to
 * OnFingerListener, otherwise it falls back to password entry. checkAvailable picks a fingerprint
 * implementation by OS version and reports availability through a static flag set from its
 * callback.
 */
package utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.hailong.biometricprompt.fingerprint.FingerprintAndrM;
import com.hailong.biometricprompt.fingerprint.FingerprintAndrP;
import com.hailong.biometricprompt.fingerprint.FingerprintCallback;
import com.hailong.biometricprompt.fingerprint.FingerprintVerifyManager;
import com.hailong.biometricprompt.fingerprint.IFingerprint;
import com.hailong.biometricprompt.uitls.AndrVersionUtil;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.SPUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.FingerBean;
import com.project.zhwlrp.rpclient.KXRedPacketClient;

public class FingerUtils {
    /**
     * isSet true means the user is setting up fingerprint payment rather than paying with it.
     */
    public static void finger(Activity context, int user_id, OnFingerListener onFingerListener, boolean isSet) {
        showFinger(context, user_id, onFingerListener, isSet);
    }

    /**
     * 获取指纹数据
     */
    public static FingerBean getFingerBean(int user_id) {
        // The keys are built per user: user 42 reads pay_finger_pwd_42 and pay_finger_use_42.
        String pass = SPUtils.getDatasString("pay_finger_pwd_" + user_id);
        boolean isUse = SPUtils.getDatasBoolean("pay_finger_use_" + user_id);
        return new FingerBean(isUse, pass);
    }

    /**
     * 存储指纹相关信息
     */
    public static void setFinger(boolean isUse, int user_id, String pass) {
        // Disabling removes both keys instead of storing false.
        if (isUse) {
            SPUtils.setDatas("pay_finger_use_" + user_id, true);
            SPUtils.setDatas("pay_finger_pwd_" + user_id, pass);
        } else {
            SPUtils.remove("pay_finger_use_" + user_id);
            SPUtils.remove("pay_finger_pwd_" + user_id);
        }
    }

    /**
     * 显示指纹支付
     *
     * @param user_id 用户id
     */
    private static void showFinger(final Activity context, final int user_id,
                                   final OnFingerListener onFingerListener, final boolean isSetFinger) {
        final FingerBean fingerBean = getFingerBean(user_id);
        // In setup mode the dialog opens even if fingerprint is not enabled yet. In pay mode it
        // opens only when enabled; otherwise the listener goes straight to password entry.
        if (isSetFinger || (fingerBean != null && fingerBean.isUseFinger())) {
            FingerprintVerifyManager.Builder builder = new FingerprintVerifyManager.Builder(context);
            // The use-password option is hidden during setup and shown when paying.
            builder.usepwdVisible(!isSetFinger);
            builder.callback(new FingerprintCallback() {
                @Override
                public void onSucceeded() {
                    if (onFingerListener != null) {
                        // Storage is read again on success, so the listener gets the password
                        // saved at that moment, not the one read before the dialog opened.
                        FingerBean f = getFingerBean(user_id);
                        onFingerListener.onFingerSuccess(f.getPasswords());
                    }
                }

                // A failed match is not reported to the listener.
                @Override
                public void onFailed() {

                }

                @Override
                public void onUsepwd() {
                    if (onFingerListener != null) {
                        onFingerListener.openPassWord();
                    }
                }

                @Override
                public void onCancel() {
                    if (onFingerListener != null) {
                        onFingerListener.onCancle();
                    }
                }

                // Unavailable hardware falls back to password entry, the same as choosing the
                // password option.
                @Override
                public void onHwUnavailable() {
                    if (onFingerListener != null) {
                        onFingerListener.openPassWord();
                    }
                }

                // With no enrolled fingerprints the listener always falls back to password entry.
                // In setup mode it also shows a dialog whose confirm button opens the system
                // Settings app.
                @Override
                public void onNoneEnrolled() {
                    if (onFingerListener != null) {
                        onFingerListener.openPassWord();
                    }
                    if (isSetFinger) {
                        LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(context);
                        loadingDialogUtils.message(KXRedPacketClient.getString(R.string.setting_finger_in_setting));
                        loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                //去设置指纹
                                Intent intent = new Intent();
                                // The explicit component targets the main activity of the system
                                // settings package.
                                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");
                                intent.setComponent(comp);
                                intent.setAction("android.intent.action.VIEW");
                                context.startActivity(intent);
                            }
                        });
                        loadingDialogUtils.show();
                    }
                }
            });
            builder.build();
        } else if (onFingerListener != null) {
            onFingerListener.openPassWord();
        }
    }


    /**
     * Static so that the anonymous callback in checkAvailable can set it; each call resets it
     * first.
     */
    private static boolean isNoneEnrolled;

    public static boolean checkAvailable(Context context, boolean isHw) {
        isNoneEnrolled = false;
        IFingerprint mFingerprint = null;
        // On Android P and above, isHw chooses FingerprintAndrP and otherwise FingerprintAndrM.
        // From M up to P only FingerprintAndrM is used, and older versions return false.
        if (AndrVersionUtil.isAboveAndrP()) {
            mFingerprint = isHw ? FingerprintAndrP.newInstance() : FingerprintAndrM.newInstance();
        } else if (AndrVersionUtil.isAboveAndrM()) {
            mFingerprint = FingerprintAndrM.newInstance();
        } else {
            return false;
        }
        // The flag is read right after canAuthenticate returns, so it reflects only onNoneEnrolled
        // calls made during that call.
        boolean canAuthenticate = mFingerprint.canAuthenticate(context, new FingerprintCallback() {
            @Override
            public void onHwUnavailable() {

            }

            @Override
            public void onNoneEnrolled() {
                isNoneEnrolled = true;
            }

            @Override
            public void onSucceeded() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onUsepwd() {

            }

            @Override
            public void onCancel() {

            }
        });
        // Same as isNoneEnrolled || canAuthenticate: a device that reports no enrolled
        // fingerprints yields true even when canAuthenticate is false.
        return isNoneEnrolled ? isNoneEnrolled : canAuthenticate;
    }


    /**
     * onFingerSuccess receives the stored password, openPassWord signals a fallback to password
     * entry, and onCancle signals that the dialog was cancelled.
     */
    public interface OnFingerListener {
        void onFingerSuccess(String password);

        void onCancle();

        void openPassWord();
    }
}
