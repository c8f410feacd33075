/*
 * Static entry point for red-envelope screens: it launches the send, detail and wallet activities
 * and drives the opening of an envelope. Opening first asks for the envelope's status, over HTTP
 * through HttpModelRP, or, when RpBridge holds a nonzero access_hash for the id, by parking a
 * listener in RpBridge and posting an EventBus action for outside code to answer. The status picks
 * the next step: a wallet prompt, the detail screen, an error refresh or OpenRpDialog, whose open
 * button sends a second request routed the same way. init must run before anything that reads
 * strings. Outcomes reach the caller through RpCallBack.grabRpResult.
 */
package com.project.zhwlrp.rpclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.bean.Messages;
import com.quararia.base.bean.RPActionBean;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.FileLog;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.EnvelopeBean;
import com.beltarix.lib_rp.bean.GrabRpBean;
import com.project.zhwlrp.bean.RPStatus;
import com.project.zhwlrp.ui.activity.CheckInActivity;
import com.project.zhwlrp.ui.activity.GroupRpDetailActivity;
import com.project.zhwlrp.ui.activity.MyWalletActivity;
import com.project.zhwlrp.ui.activity.SendGroupRpActivity;
import com.project.zhwlrp.ui.activity.SendSigleRpActivity;
import com.project.zhwlrp.ui.fragment.dialog.OpenRpDialog;

import utils.http.HttpModelRP;

/**
 * 红包网关接识
 */
public class KXRedPacketClient {

    /**
     * Set only by init; getString, and through it getErrorString and getwishDefault, read
     * resources from it, so they throw NullPointerException before init runs.
     */
    public static Context context;
    /**
     * Display name, replaced whenever init is called.
     */
    public static String RP_NAME = "\u53ef\u4fe1\u7ea2\u5305";
    private static final int WISH_DEFAULT = R.string.send_rp_greeting;
    /**
     * Sent as the from_where extra each time CheckInActivity is started after a real-verify error.
     */
    private static int from_where = 6;

    public static String getwishDefault() {
        return getString(WISH_DEFAULT);
    }

    public static void transAccount(final Activity activity) {
    }

    /**
     * Overwrites both statics on every call, so the last caller's context and name win.
     */
    public static void init(Context context, String RP_NAME) {
        KXRedPacketClient.context = context;
        KXRedPacketClient.RP_NAME = RP_NAME;
    }

    public static void finish() {
    }

    public static void isDebug(boolean isDebug) {
    }

    /**
     * Every lookup passes through String.format, so a resource holding a format specifier needs
     * matching args: a %s with none throws MissingFormatArgumentException.
     */
    public static String getString(int resId, Object... formatArgs) {
        return String.format(context.getResources().getString(resId), formatArgs);
    }

    /**
     * Starts the single-envelope send screen for a result under requestCode; user_id and target_id
     * must be decimal int strings, or parseInt throws NumberFormatException before anything
     * launches.
     */
    public static void sendSingleRP(Activity activity, String user_id, String target_id, int requestCode, long dialog_id) {
        Intent intent = new Intent(activity, SendSigleRpActivity.class);
        intent.putExtra("user_id", Integer.parseInt(user_id));
        intent.putExtra("target_id", Integer.parseInt(target_id));
        intent.putExtra("dialog_id", dialog_id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as sendSingleRP against the group screen, adding person_count.
     */
    public static void sendGroupRP(Activity activity, String user_id, String target_id, int person_count, int requestCode, long dialog_id) {
        Intent intent = new Intent(activity, SendGroupRpActivity.class);
        intent.putExtra("user_id", Integer.parseInt(user_id));
        intent.putExtra("target_id", Integer.parseInt(target_id));
        intent.putExtra("person_count", person_count);
        intent.putExtra("dialog_id", dialog_id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Single and group envelopes share openRP and differ only in the target_id passed.
     */
    public static void openSingleRp(Activity activity, String user_id, String rp_id, String target_id, RpCallBack callBack) {
        openRP(activity, user_id, rp_id, target_id, callBack);
    }

    /**
     * Shows a loading dialog, fetches the envelope's status, then routes on it in onSuccess. The
     * order of checks matters: status 5 wins over everything, then the sender check, then statuses
     * 3 or 4, 2 and 1, and only then the error string.
     */
    private static void openRP(final Activity activity, final String user_id, final String rp_id, final String target_id, final RpCallBack callBack) {
        OnResultListener onResultListener = new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.dismissDialog_ios();
                RPStatus rpStatus = JSON.parseObject(result, RPStatus.class);
                // Status 5 sends the user to the wallet behind a confirm prompt showing the
                // no-real-name tip.
                if (rpStatus.getStatus() == 5) {
                    KXRedPacketClient.openWallet(activity, user_id, true, getString(R.string.rp_account_no_real_name), 1);
                    return;
                }
                // The sender check runs before the status checks, so a sender opening their own
                // envelope_type 1 envelope always lands on the detail screen; e.g. user 7 tapping
                // an expired type-1 envelope sent by user 7 never reaches showError.
                if (rpStatus.getEnvelope_type() == 1 && Integer.parseInt(user_id) == rpStatus.getSend_user_id()) {
                    openRpDetail(activity, user_id, rp_id, rpStatus.getEnvelope_type());
                    return;
                } else if (rpStatus.getStatus() == 3 || rpStatus.getStatus() == 4) {//已过期或已被领完
                    showError(activity, Integer.parseInt(user_id), Integer.parseInt(rp_id), rpStatus, null, callBack);
                    return;
                } else if (rpStatus.getStatus() == 2) {
                    // Status 2 reports hadGrabRp false with status 2 and no amounts, unlike the
                    // dialog's status 2 path, then opens the detail screen.
                    GrabRpBean grabRp = new GrabRpBean();
                    grabRp.setHadGrabRp(false);
                    grabRp.setEnvelopeStatus(rpStatus.getStatus());
                    if (callBack != null)
                        callBack.grabRpResult(grabRp);
                    openRpDetail(activity, user_id, rp_id, rpStatus.getEnvelope_type());
                    return;
                } else if (rpStatus.getStatus() == 1) {//可领取
                    // Status 1 opens OpenRpDialog, with isSelf true when the opener is the sender.
                    openRPReal(activity, rpStatus, Integer.parseInt(user_id), Integer.parseInt(rp_id), Integer.parseInt(user_id) == rpStatus.getSend_user_id(), callBack);
                    return;
                } else if (isHttpRp("" + rp_id) || TextUtils.isEmpty(rpStatus.getError())) {
                } else if (rpStatus.getError().equals("ERR_ACCOUNT")) {
                    // Reached only when no earlier check matched, the envelope is not an HTTP one
                    // and the error is ERR_ACCOUNT; an HTTP envelope or an empty error does
                    // nothing, ERR_USER_FORBID is silent, and any other code is toasted through
                    // getErrorString.
                    KXRedPacketClient.openWallet(activity, user_id + "", true, getString(R.string.rp_account_no_real_name), 1);
                    return;
                } else if (rpStatus.getError().equals("ERR_USER_FORBID")) {
                    return;
                } else {
                    Toasts.show(activity, RpBridge.getErrorString(rpStatus.getError()));
                }
            }

            @Override
            public void onFailure(String msg, Messages errCode, int requestCodea) {
                LoadingDialogUtils.dismissDialog_ios();
                // Error handling runs only for non-HTTP envelopes with a nonempty message; HTTP
                // failures just close the loading dialog.
                if (!isHttpRp("" + rp_id) && !TextUtils.isEmpty(msg)) {
                    if (msg.equals("ERR_ACCOUNT")) {
                        KXRedPacketClient.openWallet(activity, user_id + "", true, getString(R.string.rp_account_no_real_name), 1);
                        return;
                    }
                    if (!msg.equals("ERR_USER_FORBID")) {
                        Toasts.show(activity, RpBridge.getErrorString(msg));
                    }
                    // The real-verify test reads errCode rather than msg, so one failure can both
                    // toast its message and open CheckInActivity; ERR_ACCOUNT returns before
                    // either.
                    if (errCode.getError_code().equals("ERR_NEED_REAL_VERIFY")) {
                        StartActivity startActivity = new StartActivity(activity, CheckInActivity.class);
                        startActivity.putExtra("user_id", Integer.parseInt(user_id));
                        startActivity.putExtra("from_where", from_where);
                        startActivity.startActivity();
                    }
                }
            }
        };
        // Dismissed by both onSuccess and onFailure above, so each answered request clears it.
        LoadingDialogUtils.show(activity);
        if (!isHttpRp(rp_id)) {
            // The listener is parked in RpBridge under rpid_state_listener_ plus the id before the
            // event is posted, so a responder handling the event at once can find it.
            RpBridge.addRp("rpid_state_listener_" + rp_id, onResultListener);
            // 通过事件向外部获取红包状态
            EventBusUtils.post(new RPActionBean(RPActionBean.OPEN_RP, rp_id, true));
        } else {
            // HTTP envelopes query rob_envelope directly.
            HttpModelRP.rob_envelope(null, Integer.parseInt(user_id), Integer.parseInt(rp_id), onResultListener);
        }
    }

    /**
     * True when RpBridge holds no JSONObject under rpid_param_ plus the id, or its access_hash is
     * 0. E.g. a param of {"access_hash":123} for id 42 gives false and routes through EventBus; no
     * entry for id 43 gives true and routes over HTTP.
     */
    public static boolean isHttpRp(String rp_id) {
        JSONObject jsonObject = (JSONObject) RpBridge.getRp("rpid_param_" + rp_id);
        long access_hash = 0L;
        if (jsonObject != null) {
            access_hash = jsonObject.getLongValue("access_hash");
        }
        return access_hash == 0;
    }

    /**
     * Sets a wish line for status 3 or 4, shows or refreshes the envelope dialog, then reports
     * hadGrabRp false with the current status to the callback.
     */
    private static void showError(Activity activity, int user_id, int rp_id, RPStatus rpStatus, OpenRpDialog dialog, RpCallBack callBack) {
        String wish = "";
        if (rpStatus.getStatus() == 3) {
            wish = getString(R.string.time_out_will_back);//已过期
        } else if (rpStatus.getStatus() == 4) {
            wish = getString(R.string.you_is_slow);//已被领完
        }
        // Overwrites the greeting in the same RPStatus object the dialog displays; any status
        // other than 3 or 4 leaves it empty.
        rpStatus.setEnvelope_wish(wish);
        // Called from openRP without a dialog, it builds a new one; called from the dialog's own
        // open flow, it refills that dialog in place instead of closing it.
        if (dialog == null) {
            create(activity, user_id, rp_id, rpStatus, user_id == rpStatus.getSend_user_id(), callBack);
        } else {
            dialog.setRp_id("" + rp_id);
            dialog.setSelf(user_id == rpStatus.getSend_user_id());
            dialog.setRpStatus(rpStatus);
            dialog.setData();
        }
        GrabRpBean grabRp = new GrabRpBean();
        grabRp.setHadGrabRp(false);
        grabRp.setEnvelopeStatus(rpStatus.getStatus());
        if (callBack != null)
            callBack.grabRpResult(grabRp);
    }

    /**
     * activity must be a FragmentActivity or the cast throws ClassCastException. The dialog
     * receives rpStatus and isSelf as arguments, and its two actions open the detail screen or run
     * the open request.
     */
    private static OpenRpDialog create(final Activity activity, final int user_id, final int rp_id, final RPStatus rpStatus, boolean isCurrent, final RpCallBack callBack) {
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        final OpenRpDialog dialog = new OpenRpDialog(activity);
        dialog.setRp_id(rp_id + "");
        //创建参数对象
        Bundle bundle = new Bundle();
        bundle.putSerializable("rpStatus", rpStatus);
        bundle.putBoolean("isSelf", isCurrent);
        dialog.setArguments(bundle);
        dialog.setOnActionListener(new OpenRpDialog.OnActionListener() {
            @Override
            public void _onOpenDetail(OpenRpDialog dialog) {
                // Closes the dialog before opening the detail screen for this envelope's type.
                dialog.dismiss();
                openRpDetail(activity, user_id + "", rp_id + "", rpStatus.getEnvelope_type());
            }

            @Override
            public void _onOpenRP(final OpenRpDialog dialog) {
                // Posted before the open request, for HTTP and non-HTTP envelopes alike.
                EventBusUtils.post(new RPActionBean(RPActionBean.CANCEL_REQUEST, null));
                OnResultListener onResultListener = new OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        EnvelopeBean envelopeBean = JSON.parseObject(result, EnvelopeBean.class);
                        // Copies the server status into the captured rpStatus, so the checks below
                        // and any later tap on this dialog read the new value.
                        rpStatus.setStatus(envelopeBean.getStatus());
                        if (envelopeBean.getStatus() == 3 || envelopeBean.getStatus() == 4) {//已过期或已被领完
                            // Statuses 3 and 4 keep the dialog open and refill it through
                            // showError.
                            showError(activity, user_id, rp_id, rpStatus, dialog, callBack);
                            return;
                        } else if (rpStatus.getStatus() == 2) {
                            // Status 2 closes the dialog and reports hadGrabRp false with the
                            // amounts from the response.
                            dialog.dismiss();
                            GrabRpBean grabRp = new GrabRpBean();
                            grabRp.setHadGrabRp(false);
                            grabRp.setGrabMoney(envelopeBean.getReceive_amount() + "");
                            grabRp.setTotal(envelopeBean.getTotal_num());
                            grabRp.setTotalMoney(envelopeBean.getTotal_amount() + "");
                            grabRp.setEnvelopeStatus(rpStatus.getStatus());
                            grabRp.setHasLeft(envelopeBean.getRemain_num());
                            if (callBack != null)
                                callBack.grabRpResult(grabRp);
                            openRpDetail(activity, user_id + "", rp_id + "", rpStatus.getEnvelope_type());
                            return;
                        } else if (rpStatus.getStatus() == 1) {//可领取
                            dialog.dismiss();
                            GrabRpBean grabRp = new GrabRpBean();
                            // A successful grab reports hadGrabRp true and envelope status 2, not
                            // the 1 the server sent.
                            grabRp.setHadGrabRp(true);
                            grabRp.setGrabMoney(envelopeBean.getReceive_amount() + "");
                            grabRp.setTotal(envelopeBean.getTotal_num());
                            grabRp.setTotalMoney(envelopeBean.getTotal_amount() + "");
                            grabRp.setEnvelopeStatus(2);
                            grabRp.setHasLeft(envelopeBean.getRemain_num());
                            if (callBack != null)
                                callBack.grabRpResult(grabRp);
                            openRpDetail(activity, user_id + "", rp_id + "", rpStatus.getEnvelope_type());
                            return;
                        } else {
                            dialog.dismiss();
                            // Any other status closes the dialog; an HTTP envelope or an empty
                            // error then does nothing further, and ERR_USER_FORBID stays silent.
                            if (isHttpRp("" + rp_id) || TextUtils.isEmpty(envelopeBean.getError())) {
                            } else if (envelopeBean.getError().equals("ERR_ACCOUNT")) {
                                KXRedPacketClient.openWallet(activity, user_id + "", true, getString(R.string.rp_account_no_real_name), 1);
                                return;
                            } else if (envelopeBean.getError().equals("ERR_NEED_REAL_VERIFY")) {
                                StartActivity startActivity = new StartActivity(activity, CheckInActivity.class);
                                startActivity.putExtra("user_id", user_id);
                                startActivity.putExtra("from_where", from_where);
                                startActivity.startActivity();
                                return;
                            } else if (envelopeBean.getError().equals("ERR_USER_FORBID")) {
                                return;
                            } else {
                                Toasts.show(activity, RpBridge.getErrorString(envelopeBean.getError()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error, Messages msg, int requestCodea) {
                        FileLog.e("aaaaaaaaaaaa" + msg.getError_code() + error);
                        // Only this overload reacts to an error code; the one below only logs and
                        // leaves the dialog open.
                        if (msg.getError_code().equals("ERR_NEED_REAL_VERIFY")) {
                            StartActivity startActivity = new StartActivity(activity, CheckInActivity.class);
                            startActivity.putExtra("user_id", user_id);
                            startActivity.putExtra("from_where", from_where);
                            startActivity.startActivity();
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCodea) {
                        FileLog.e("aaaaaaaaaaaa" + error);
                    }
                };
                // Mirrors openRP's routing, but under the rpid_open_listener_ key, so it cannot
                // replace a pending status listener; OPEN_RP carries false where the status query
                // sent true.
                if (!isHttpRp("" + rp_id)) {
                    RpBridge.addRp("rpid_open_listener_" + rp_id, onResultListener);
                    EventBusUtils.post(new RPActionBean(RPActionBean.OPEN_RP, "" + rp_id, false));
                } else {
                    HttpModelRP.open_envelope(null, user_id, rp_id, onResultListener);
                }
            }
        });
        // Shown with its class name as the fragment tag.
        dialog.show(fragmentActivity.getSupportFragmentManager(), OpenRpDialog.class.getName());
        return dialog;
    }

    /**
     * Thin wrapper over create; the returned dialog is not kept.
     */
    private static void openRPReal(Activity activity, RPStatus rpStatus, final int user_id, final int rp_id, boolean isCurrent, final RpCallBack callBack) {
        create(activity, user_id, rp_id, rpStatus, isCurrent, callBack);
    }

    public static void openGroupRp(Activity activity, String user_id, String rp_id, RpCallBack callBack) {
        openRP(activity, user_id, rp_id, "", callBack);
    }

    /**
     * Defaults envelope_type to 0.
     */
    public static void openRpDetail(Activity activity, String user_id, String rp_id) {
        openRpDetail(activity, user_id, rp_id, 0);
    }

    /**
     * Opens GroupRpDetailActivity with both ids as ints; non-numeric strings throw
     * NumberFormatException.
     */
    public static void openRpDetail(Activity activity, String user_id, String rp_id, int envelope_type) {
        if (envelope_type == 1) {
            Intent intent = new Intent(activity, GroupRpDetailActivity.class);
            intent.putExtra("rp_id", Integer.parseInt(rp_id));
            intent.putExtra("user_id", Integer.parseInt(user_id));
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, GroupRpDetailActivity.class);
            intent.putExtra("rp_id", Integer.parseInt(rp_id));
            intent.putExtra("user_id", Integer.parseInt(user_id));
            activity.startActivity(intent);
        }
    }

    /**
     * Ignores requestCode and resultCode. Any non-null Intent yields a lib_rp EnvelopeBean, with missing
     * string extras as null and envelopeType as -1.
     */
    public static Object onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent yields null before any bean is built.
        if (data == null) {
            return null;
        }
        com.beltarix.lib_rp.bean.EnvelopeBean rpDataBean = new com.beltarix.lib_rp.bean.EnvelopeBean();
        rpDataBean.setEnvelopesID(data.getStringExtra("envelopesID"));
        rpDataBean.setEnvelopeMessage(data.getStringExtra("envelopeMessage"));
        rpDataBean.setEnvelopeName(data.getStringExtra("envelopeName"));
        rpDataBean.setEnvelopeAmount(data.getStringExtra("envelopeAmount"));
        rpDataBean.setEnvelopeNumber(data.getStringExtra("envelopeNumber"));
        rpDataBean.setEnvelopeType(data.getIntExtra("envelopeType", -1));
        return rpDataBean;
    }

    /**
     * Opens the wallet with action 0.
     */
    public static void openWallet(Activity activity, String user_id) {
        openWallet(activity, user_id, 0);
    }

    public static void openWallet(Activity activity, String user_id, int action) {
        Intent walletIntent = new Intent(activity, MyWalletActivity.class);
        walletIntent.putExtra("user_id", Integer.parseInt(user_id));
        walletIntent.putExtra("actionOpen", action);
        // If a MyWalletActivity is already in this task, the activities above it are finished
        // instead of a second wallet stacking on top.
        walletIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(walletIntent);
    }

    /**
     * With isTrue the wallet opens only after the user confirms the tips dialog, and no cancel
     * handler is set here; without it the wallet opens at once.
     */
    public static void openWallet(final Activity activity, final String user_id, boolean isTrue, String tips, final int action) {
        if (isTrue) {
            LoadingDialogUtils loadingDialog = new LoadingDialogUtils(activity);
            loadingDialog.message(tips);
            loadingDialog.listener(new LoadingDialogUtils.OnClickListener() {

                @Override
                public void onConfirm() {
                    openWallet(activity, user_id, action);
                }
            });
            loadingDialog.show();
        } else {
            openWallet(activity, user_id, action);
        }
    }
}
