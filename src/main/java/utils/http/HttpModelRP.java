/*
 * Wraps the wallet and red-envelope server calls as static helpers. Each helper builds one
 * request, fills in its fields and hands the reply to an OnResultListener. Most calls use
 * TL_ApiUtils, built from the caller's classGuid (via getClassGuid) and a numeric request type.
 * The envelope calls instead pack their fields with JsonObjectSign and post the resulting string
 * as a form field through HttpsClient to a WalletAddress URL. Many public methods only forward to
 * a sibling with a 2 suffix or to a differently named helper. A few wrappers read the raw reply,
 * turning it into beans or into plain success and failure callbacks, and some show a retry dialog
 * when the network fails.
 */
package utils.http;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.HttpsClient;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.encry.JsonObjectSign;
import com.quararia.base.utils.encry.MD5Util;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HttpModelRP {

    /**
     * Returns the classGuid of a BaseActivity caller and 0 for anything else, including null, so
     * requests made from non-activity objects are built with guid 0.
     */
    private static int getClassGuid(Object object) {
        if (object != null && object instanceof BaseActivity) {
            return ((BaseActivity) object).classGuid;
        }
        return 0;
    }

    /**
     * The plain pwd is hashed with MD5 here and only the digest reaches pwdSet, which sends its
     * argument unchanged.
     */
    public static void wallet_pwd(final Object object, int user_id, String pwd, OnResultListener onResultListener) {
        pwdSet(object, MD5Util.getMD5(pwd), onResultListener);
    }

    /**
     * Resets the payment password with an SMS code: new_pwd is MD5-hashed before sms_update_pwd
     * sends it, while the code is passed through unchanged.
     */
    public static void reset_pwd(Object object, int user_id, String code,
                                 String new_pwd, OnResultListener onResultListener) {
        sms_update_pwd(object, code, MD5Util.getMD5(new_pwd), onResultListener);
    }

    /**
     * Goes through pwd_get_sms, so the listener only ever sees onSuccess("") or onFailure("", -1),
     * never the server's own reply.
     */
    public static void send_captcha(Object object, int user_id,
                                    OnResultListener onResultListener) {
        pwd_get_sms(object, onResultListener);
    }

    public static void wallet_info2(Object object, int user_id,
                                    OnResultListener onResultListener) {
        // Request type 10110 carries only user_id; the raw response string goes straight to the
        // listener without parsing.
        TL_ApiUtils tl = new TL_ApiUtils(getClassGuid(object), 10110);
        tl.add("user_id", user_id);
        tl.request(onResultListener);
    }

    /**
     * 获取钱包信息
     *
     * @param user_id user_id
     */
    public static void wallet_info(Object obj, int user_id, final OnResultListener onResultListener) {
        // Delegates to wallet_info2, so the listener receives the unparsed response string;
        // wallet_info_bean is the variant that parses it.
        wallet_info2(obj, user_id, onResultListener);
    }

    /**
     * 获取钱包信息
     * 将string 返回body转为Account
     *
     * @param user_id
     * @param listener
     */
    public static void wallet_info_bean(final Activity context, final int user_id, final OnGetAccountInfoListener listener) {
        // The loading dialog is shown before the request and dismissed first in both callbacks, so
        // each outcome clears it before any other UI appears.
        LoadingDialogUtils.showNoText(context);

        wallet_info(context, user_id, new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialogUtils.dismissDialog_ios();

                // fastjson maps the body onto AccountBean; unlike bank_card_list there is no null
                // replacement, so the listener gets whatever parseObject returns.
                AccountBean account = JSON.parseObject(response, AccountBean.class);
                if (listener != null) {
                    listener.onSuccess(account);
                }
            }

            @Override
            public void onFailure(String e, int code) {
                LoadingDialogUtils.dismissDialog_ios();

                // On failure a network-error dialog offers two exits: confirm calls
                // wallet_info_bean again with the same arguments, showing the loading dialog anew
                // and possibly reaching this dialog again, while cancel finishes the activity.
                final LoadingDialogUtils dialogUtils = new LoadingDialogUtils(context);
                dialogUtils.message(context.getString(R.string.text_network_error));
                dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        HttpModelRP.wallet_info_bean(context, user_id, listener);
                    }

                    @Override
                    public void onCancle() {
                        context.finish();
                    }
                });

                dialogUtils.show();
            }
        });
    }

    /**
     * 充值
     * <p>
     * 请求参数:
     * user_id
     * pass_word
     * recharge_amount
     * card_num
     * device_id
     */
    public static void recharge2(Object object, int user_id, double coin,
                                 String card_hash, String pass_word, String device_id, OnResultListener onResultListener) {
        // Request type 10100 sends the amount as a double under recharge_amount and the card value
        // under card_num; the password goes out as its MD5 digest, not in plain form.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10100);
        tlApi.add("user_id", user_id);
        tlApi.add("recharge_amount", coin);
        tlApi.add("card_num", card_hash);
        tlApi.add("pass_word", MD5Util.getMD5(pass_word));
        tlApi.add("device_id", device_id);

        tlApi.request(onResultListener);
    }

    public static void recharge(Object object, int user_id, double coin,
                                String card_hash, String pass_word, String device_id, OnResultListener onResultListener) {
        recharge2(object, user_id, coin, card_hash, pass_word, device_id, onResultListener);
    }

    /**
     * 验证验证码
     *
     * @param user_id           appuserid
     * @param captcha           验证码
     * @param onResultListener
     */
    public static void confirm_code(Object object, int user_id, String captcha, OnResultListener onResultListener) {
        // Delegates to pwd_check_sms; only the captcha is sent, and the listener gets
        // onSuccess("") when the server replies exactly "0".
        pwd_check_sms(object, captcha, onResultListener);
    }

    //向用户钱包提现
    public static void withdraw2(Object object, int user_id, String pass_word,
                                 double coin, String card_num, String device_id, OnResultListener onResultListener) {
        // Same field layout as recharge2 but under request type 10101 with withdrawal_amount, the
        // password likewise sent as an MD5 digest.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10101);
        tlApi.add("user_id", user_id);
        tlApi.add("pass_word", MD5Util.getMD5(pass_word));
        tlApi.add("withdrawal_amount", coin);
        tlApi.add("card_num", card_num);
        tlApi.add("device_id", device_id);

        tlApi.request(onResultListener);
    }

    public static void withdraw(Object object, int user_id, String pass_word,
                                double coin, String card_num, String device_id, OnResultListener onResultListener) {
        withdraw2(object, user_id, pass_word, coin, card_num, device_id, onResultListener);
    }

    /**
     * 获取用户银行卡
     *
     * @param user_id
     * @param onResultListener
     */
    public static void bank_card2(Object object, int user_id,
                                  OnResultListener onResultListener) {
        // Request type 10111 with user_id only; bank_card_list parses this raw response into
        // BankCardBean objects.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10111);
        tlApi.add("user_id", user_id);

        tlApi.request(onResultListener);
    }

    public static void bank_card(Object object, int user_id,
                                 OnResultListener onActionListener) {
        bank_card2(object, user_id, onActionListener);
    }

    /**
     * 获取用户银行卡列表
     *
     * @param user_id
     * @param listener
     */
    public static void bank_card_list(final Object context, final int user_id, final OnGetBankListListener listener) {
        // Every completed path hands the listener a non-null list: the parsed cards, or an empty
        // list when parsing yields null, when the retry dialog is cancelled, or when no live
        // Activity is available to show it.
        bank_card(context, user_id, new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                List<BankCardBean> list;
                // A null result from parseArray, as with an empty body, is replaced by an empty
                // list before delivery.
                list = JSON.parseArray(response, BankCardBean.class);
                if (list == null) {
                    list = new ArrayList<>();
                }

                if (listener != null) {
                    listener.onSuccess(list);
                }
            }

            @Override
            public void onFailure(String e, int code) {
                // A dialog needs a running Activity, so the retry prompt appears only when the
                // caller is an Activity that is not finishing; null or non-Activity callers fall
                // through to the empty list.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    final Activity activity = (Activity) context;
                    final LoadingDialogUtils dialogUtils = new LoadingDialogUtils(activity);
                    dialogUtils.message(activity.getString(R.string.text_network_error));
                    dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm repeats the whole request with the same arguments; the
                            // listener is called only when that new attempt completes.
                            HttpModelRP.bank_card_list(context, user_id, listener);
                        }

                        @Override
                        public void onCancle() {
                            // Cancel is reported as success with an empty list, since
                            // OnGetBankListListener has no failure callback.
                            if (listener != null) {
                                listener.onSuccess(new ArrayList<BankCardBean>());
                            }
                        }
                    });
                    dialogUtils.show();
                } else if (listener != null) {
                    listener.onSuccess(new ArrayList<BankCardBean>());
                }
            }
        });
    }

    /**
     * 获取银行卡列表
     *
     * @param listener
     */
    public static void support_bank2(Object object, OnResultListener listener) {
        // Request type 10102 is sent with no added fields.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10102);

        tlApi.request(listener);
    }

    public static void support_bank(Object object, OnResultListener listener) {
        support_bank2(object, listener);
    }

    /**
     * Receives bank_card_list's result; with no failure method, errors and cancellation arrive as
     * an empty list.
     */
    public interface OnGetBankListListener {
        void onSuccess(List<BankCardBean> bankCardBeans);
    }

    /**
     * 获取用户账户信息
     */
    public interface OnGetAccountInfoListener {
        /**
         * Called by wallet_info_bean only after a successful response; failures are handled by its
         * retry dialog instead.
         */
        void onSuccess(AccountBean acc);
    }

    /**
     * 绑定银行卡,第一步,验证绑卡信息并将手机验证码发送到绑卡的手机
     */
    public static void bind_bank_card_phone_code2(Object object, int user_id,
                                                  String user_phone_number, String card_hash, String device_id, OnResultListener listener) {
        // Request type 10105: the phone number goes under user_phone and the card value under
        // card_num, along with device_id.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10105);
        tlApi.add("user_phone", user_phone_number);
        tlApi.add("card_num", card_hash);
        tlApi.add("device_id", device_id);
        tlApi.request(listener);
    }

    public static void bind_bank_card_phone_code(Object object, int user_id,
                                                 String user_phone_number, String card_hash, String device_id, OnResultListener listener) {
        bind_bank_card_phone_code2(object, user_id, user_phone_number, card_hash, device_id, listener);
    }

    /**
     * 绑定银行卡
     *
     * @param card_hash         手机验证码
     * @param card_bin          order_id
     * @param onActionListener
     */
    public static void bind_bank_card2(Object object, String card_hash,
                                       String card_bin, String device_id, String biz_id, OnResultListener onActionListener) {
        // Request type 10106: the card_hash argument fills captcha and card_bin fills order_id, so
        // callers must pass the SMS code and the order id in those positions.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10106);
        tlApi.add("captcha", card_hash);
        tlApi.add("order_id", card_bin);
        tlApi.add("device_id", device_id);
        tlApi.add("biz_id", biz_id);

        tlApi.request(onActionListener);
    }

    public static void bind_bank_card(Object object, String card_hash,
                                      String card_bin, String device_id, String biz_id, OnResultListener onActionListener) {
        bind_bank_card2(object, card_hash, card_bin, device_id, biz_id, onActionListener);
    }

    /**
     * 解绑
     *
     * @param user_id
     * @param card_hash
     * @param onActionListener
     */
    public static void unbind_bank_card2(Object object, int user_id, String card_hash,
                                         String pass_word, OnResultListener onActionListener) {
        // Request type 10109; as in recharge2 and withdraw2, the password is MD5-hashed before
        // sending.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10109);
        tlApi.add("user_id", user_id);
        tlApi.add("card_num", card_hash);
        tlApi.add("pass_word", MD5Util.getMD5(pass_word));

        tlApi.request(onActionListener);
    }

    public static void unbind_bank_card(Object object, int user_id, String card_hash,
                                        String pass_word, OnResultListener onActionListener) {
        unbind_bank_card2(object, user_id, card_hash, pass_word, onActionListener);
    }

    /**
     * 开户
     *
     * @param techCode
     */
    public static void open_account2(Object object, String biz_id, String techCode, OnResultListener onResultListener) {
        // Request type 10107 fills device_id from the first string argument and biz_id from the
        // second.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10107);
        tlApi.add("device_id", biz_id);
        tlApi.add("biz_id", techCode);
        tlApi.request(onResultListener);
    }

    //认证
    //request body: device_id, biz_id
    public static void verified(int classGuid, String biz_id, String techCode, OnResultListener onResultListener) {
        // Same two fields as open_account2 under request type 10401, but the guid is passed in
        // directly instead of being read from a caller object.
        TL_ApiUtils api = new TL_ApiUtils(classGuid, 10401);
        api.add("device_id", biz_id);
        api.add("biz_id", techCode);
        api.request(onResultListener);
    }

    //守护答应
    public static void zhen_reply(int classGuid, int user_id,
                                  int access_hash, int from_id, int reply, OnResultListener onResultListener) {
        // Takes an explicit classGuid; request type 10310 sends four integer fields, with user_id
        // filling peer_type and access_hash filling chat_id.
        TL_ApiUtils tl = new TL_ApiUtils(classGuid,
                10310);
        tl.add("peer_type", user_id);
        tl.add("chat_id", access_hash);
        tl.add("from_id", from_id);
        tl.add("reply", reply);
        tl.request(onResultListener);
    }

    //守护通知
    public static void zhen_notify(int classGuid, int userid, int reply, OnResultListener onResultListener) {
        // Request type 10311: userid fills chat_id and the reply argument fills notify.
        TL_ApiUtils tl = new TL_ApiUtils(classGuid,
                10311);
        tl.add("chat_id", userid);
        tl.add("notify", reply);
        tl.request(onResultListener);
    }

    public static void open_account(Object object, String biz_id, String biz_hash, OnResultListener onResultListener) {
        // Forwards to open_account2, so biz_id is sent as device_id and biz_hash as biz_id.
        open_account2(object, biz_id, biz_hash, onResultListener);
    }

    /**
     * 账单
     *
     * @param object
     * @param user_id
     * @param tra_type         收支类型
     * @param envelope_type    红包类型
     * @param tra_year         查询年份
     * @param tra_month        查询月份
     * @param page             当前页码
     * @param num              每页显示的条数
     */
    public static void transaction_record2(Object object, int user_id, int tra_type, int envelope_type,
                                           int tra_year, int tra_month, int page, int num, OnResultListener onResultListener) {
        // Request type 10103; filter and paging values are sent as given, with no range checks
        // here.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10103);
        tlApi.add("user_id", user_id);
        tlApi.add("tra_type", tra_type);
        tlApi.add("envelope_type", envelope_type);
        tlApi.add("tra_year", tra_year);
        tlApi.add("tra_month", tra_month);
        tlApi.add("page", page);
        tlApi.add("num", num);

        tlApi.request(onResultListener);
    }

    public static void transaction_record(Object object, int user_id, int tra_type, int envelope_type,
                                          int tra_year, int tra_month, int page, int num, OnResultListener onActionListener) {
        transaction_record2(object, user_id, tra_type, envelope_type, tra_year, tra_month, page, num, onActionListener);
    }

    /**
     * 用户活动页面-红包配置
     *
     * @param listener
     */
    public static void envelop_config2(Object object, OnResultListener listener) {
        // Request type 10112 is sent with no added fields.
        TL_ApiUtils tlApi = new TL_ApiUtils(getClassGuid(object), 10112);

        tlApi.request(listener);
    }

    public static void envelope_config(Object object, OnResultListener listener) {
        envelop_config2(object, listener);
    }

    public static void open_envelope(Object object, int user_id, int envelope_id, OnResultListener onResultListener) {

        // Envelope calls do not use TL_ApiUtils: the fields are collected in a JsonObjectSign, and
        // the single string from all() becomes the form field data, posted to a WalletAddress URL
        // through an HttpsClient tied to the caller object.
        JsonObjectSign jo = new JsonObjectSign();
        jo.add("user_id", user_id);
        jo.add("red_envelope_id", envelope_id);
        String encrypted = jo.all();

        HttpsClient client = new HttpsClient(object);
        client.url(WalletAddress.RECEIVE_ENVELOPE);
        client.param("data", encrypted);
        // form() is called after the parameters and before request(), the same order used by each
        // of the four envelope helpers.
        client.form();
        client.request(onResultListener);
    }


    public static void rp_detail(Object object, int envelope_id, OnResultListener onResultListener) {

        // Same data-field scheme as open_envelope with only the envelope id, posted to RP_RECORD.
        JsonObjectSign jo = new JsonObjectSign();
        jo.add("red_envelope_id", envelope_id);
        String encrypted = jo.all();

        HttpsClient client = new HttpsClient(object);
        client.url(WalletAddress.RP_RECORD);
        client.param("data", encrypted);
        client.form();
        client.request(onResultListener);
    }

    public static void rob_envelope(Object object, int user_id, int envelope_id, OnResultListener onResultListener) {
        // Same payload as open_envelope (user_id and red_envelope_id) but posted to ROB_ENVELOPE,
        // so only the URL tells the two actions apart.
        JsonObjectSign jo = new JsonObjectSign();
        jo.add("user_id", user_id);
        jo.add("red_envelope_id", envelope_id);
        String encrypted = jo.all();

        HttpsClient client = new HttpsClient(object);
        client.url(WalletAddress.ROB_ENVELOPE);
        client.param("data", encrypted);
        client.form();
        client.request(onResultListener);

    }

    public static void envelope_confirm(Object object, String order_id, String captcha, OnResultListener
            onResultListener) {

        // The order_id argument is sent under the bank_transaction_id key together with the
        // captcha, posted to ENVELOPE_CONFIRM.
        JsonObjectSign jo = new JsonObjectSign();
        jo.add("bank_transaction_id", order_id);
        jo.add("captcha", captcha);
        String encrypted = jo.all();

        HttpsClient client = new HttpsClient(object);
        client.url(WalletAddress.ENVELOPE_CONFIRM);
        client.param("data", encrypted);
        client.form();
        client.request(onResultListener);
    }


    /**
     * Two outcomes for checkPwd: success only for an exact "0" reply, failure for any other reply
     * or a failed request.
     */
    public interface OnCheckPwdListener {
        void onCheckPwdSuccess();

        void onCheckPwdFail();
    }

    public static void checkPwd(Object object, String pwd, final OnCheckPwdListener listener) {
        // Request type -999 carries the MD5 digest of pwd, set via put; a reply of exactly "0"
        // leads to onCheckPwdSuccess, and anything else, including an empty reply, leads to
        // onCheckPwdFail.
        TL_ApiUtils tl = new TL_ApiUtils(getClassGuid(object), -999);
        tl.put("pwd", MD5Util.getMD5(pwd));
        tl.request(new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(response) && response.equals("0")) {
                        listener.onCheckPwdSuccess();
                    } else {
                        listener.onCheckPwdFail();
                    }
                }

            }

            @Override
            public void onFailure(String e, int code) {
                if (listener != null) {
                    listener.onCheckPwdFail();
                }

            }
        });
    }

    //设置钱包密码
    public static void pwdSet(Object object, String pwd, final OnResultListener onResultListener) {
        // pwd is sent as given under request type -1000, so callers such as wallet_pwd hash it
        // first; the listener gets onSuccess("") for a "0" reply and onFailure("", -1) for any
        // other reply or failure, with server details dropped.
        TL_ApiUtils tl = new TL_ApiUtils(getClassGuid(object), -1000);
        tl.put("pwd", pwd);
        tl.request(new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && response.equals("0")) {
                    if (onResultListener != null) {
                        onResultListener.onSuccess("");
                    }
                } else {
                    if (onResultListener != null) {
                        onResultListener.onFailure("", -1);
                    }
                }
            }

            @Override
            public void onFailure(String e, int code) {
                if (onResultListener != null) {
                    onResultListener.onFailure("", -1);
                }
            }
        });
    }

    //获取支付密码验证码
    public static void pwd_get_sms(Object object, final OnResultListener onActionListener) {
        // Request type -1003 with no fields; unlike the other password helpers it treats any
        // non-empty reply as success, not only "0".
        TL_ApiUtils tl = new TL_ApiUtils(getClassGuid(object), -1003);
        tl.request(new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    if (onActionListener != null) {
                        onActionListener.onSuccess("");
                    }
                } else {
                    if (onActionListener != null) {
                        onActionListener.onFailure("", -1);
                    }
                }
            }

            @Override
            public void onFailure(String e, int code) {
                if (onActionListener != null) {
                    onActionListener.onFailure("", -1);
                }
            }
        });
    }

    //验证验证码
    public static void pwd_check_sms(Object object,
                                     String phoneCode, final OnResultListener onActionListener) {
        // Request type -1004; a reply other than "0" yields a fixed verification-failed message,
        // while a transport failure yields an empty message, so only the text tells them apart, as
        // both use code -1.
        TL_ApiUtils tl = new TL_ApiUtils(getClassGuid(object), -1004);
        tl.put("phone_code", phoneCode);
        tl.request(new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && response.equals("0")) {
                    if (onActionListener != null) {
                        onActionListener.onSuccess("");
                    }
                } else {
                    if (onActionListener != null) {
                        onActionListener.onFailure("验证码验证失败", -1);
                    }
                }
            }

            @Override
            public void onFailure(String e, int code) {
                if (onActionListener != null) {
                    onActionListener.onFailure("", -1);
                }
            }
        });
    }

    //验证码重置支付密码
    public static void sms_update_pwd(Object object, String phoneCode,
                                      String pwd, final OnResultListener onActionListener) {
        // Request type -1005 sends the SMS code and the already hashed new password; results are
        // reduced to onSuccess("") or onFailure("", -1) as in pwdSet.
        TL_ApiUtils tl = new TL_ApiUtils(getClassGuid(object), -1005);
        tl.put("phone_code", phoneCode);
        tl.put("pwd", pwd);
        tl.request(new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && response.equals("0")) {
                    if (onActionListener != null) {
                        onActionListener.onSuccess("");
                    }
                } else {
                    if (onActionListener != null) {
                        onActionListener.onFailure("", -1);
                    }
                }

            }

            @Override
            public void onFailure(String e, int code) {
                if (onActionListener != null) {
                    onActionListener.onFailure("", -1);
                }
            }
        });
    }


}
