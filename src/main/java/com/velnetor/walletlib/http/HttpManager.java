/*
 * Builds each wallet request as a parameter object (sign adds the user id and token, withdrawal
 * adds the shared withdrawal fields, callers add their own), then sends it through request as one
 * form field. post parses the reply into the callback's model type and marks it accepted when
 * respstat is absent; serviceFee instead fetches the server's withdrawal settings and computes the
 * fee here. Server rejections go through fail, which still calls onSuccess with a model carrying
 * the error, so callers must check isSuccess; only HttpsClient's negative codes reach onFail.
 */
package com.velnetor.walletlib.http;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.HttpsClient;
import com.quararia.base.http.UrlAddress;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.encry.JsonObjectSign;
import com.quararia.base.utils.encry.MD5Util;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.walletlib.http.model.BankCardBindInfo;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.http.model.DepositInfoModel;
import com.velnetor.walletlib.http.model.ServiceFeeModel;
import com.velnetor.walletlib.http.model.UserAuthInfo;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;

import utils.http.WalletAddress;

/**
 * Requests of the wallet screens, sent to the app's server through HttpsClient (signed "data"
 * form field, tagged with the screen so that they can be cancelled with it). A reply the server
 * accepts is parsed into the callback's model (JSON keys = model field names) with respstat
 * SUCCESS; a reply it rejects gives a model with its error code and message; no reply gives
 * onFail.
 */
public class HttpManager {

    /** Cities of a province, for the branch picker. */
    public static final String CITY_LIST = UrlAddress.BASE_URL + "wallet/city-list";

    /**
     * Same parameters and address as getDepositInfo; only the callback's model type differs, so
     * the reply is read as identity fields here.
     */
    public static void getAccountInfo(Activity ctx, String userId, String thirdToken, OkHttpModelCallBack<UserAuthInfo> callBack) {
        post(ctx, WalletAddress.WALLET_INFO, sign(userId, thirdToken), callBack);
    }

    /**
     * The model type decides which fields of the wallet-info reply are kept.
     */
    public static void getDepositInfo(Activity ctx, String userId, String thirdToken, OkHttpModelCallBack<DepositInfoModel> callBack) {
        post(ctx, WalletAddress.WALLET_INFO, sign(userId, thirdToken), callBack);
    }

    /**
     * card_num is the only field added to the user id and token.
     */
    public static void queryBankCardInfo(Activity ctx, String userId, String thirdToken, String cardNo,
                                         OkHttpModelCallBack<BankCardBindInfo> callBack) {
        JsonObjectSign jo = sign(userId, thirdToken);
        jo.add("card_num", cardNo);
        post(ctx, WalletAddress.BANK_CARD, jo, callBack);
    }

    /** Fee of the regular withdrawal. */
    public static void getDepositServiceFee(Activity ctx, String amount, String userId, String thirdToken,
                                            OkHttpModelCallBack<ServiceFeeModel> callBack) {
        // Same settings and formula as getServiceFee; the two differ only in name.
        serviceFee(ctx, amount, userId, thirdToken, callBack);
    }

    /** Fee of the quick withdrawal. */
    public static void getServiceFee(Activity ctx, String amount, String userId, String thirdToken,
                                     OkHttpModelCallBack<ServiceFeeModel> callBack) {
        serviceFee(ctx, amount, userId, thirdToken, callBack);
    }

    /**
     * Withdrawal with a channel: the shared withdrawal fields plus deposit_channel.
     */
    public static void requestDeposit(Activity ctx, String userId, String thirdToken, String cardNo, String amount,
                                      String pwd, int depositType, int channel, OkHttpModelCallBack<BaseModel> callBack) {
        JsonObjectSign jo = withdrawal(userId, thirdToken, cardNo, amount, pwd, depositType);
        jo.add("deposit_channel", channel);
        post(ctx, WalletAddress.WITHDRAWAL, jo, callBack);
    }

    /**
     * Withdrawal to a branch: adds its province and city, each as code and name, and the branch
     * name; no channel is sent.
     */
    public static void requestDeposit(Activity ctx, String userId, String thirdToken, String cardNo, String amount,
                                      String provinceCode, String provinceName, String cityCode, String cityName,
                                      String branchName, String pwd, int depositType, OkHttpModelCallBack<BaseModel> callBack) {
        JsonObjectSign jo = withdrawal(userId, thirdToken, cardNo, amount, pwd, depositType);
        jo.add("province_code", provinceCode);
        jo.add("province_name", provinceName);
        jo.add("city_code", cityCode);
        jo.add("city_name", cityName);
        jo.add("branch_name", branchName);
        post(ctx, WalletAddress.WITHDRAWAL, jo, callBack);
    }

    /**
     * Only the shared withdrawal fields, neither channel nor region; it goes to the same address
     * as both requestDeposit forms.
     */
    public static void applyDeposit(Activity ctx, String userId, String thirdToken, String cardNo, String amount,
                                    String pwd, int depositType, OkHttpModelCallBack<BaseModel> callBack) {
        post(ctx, WalletAddress.WITHDRAWAL, withdrawal(userId, thirdToken, cardNo, amount, pwd, depositType), callBack);
    }

    /**
     * Generic so the caller supplies the reply model (SelectSubBankUtils passes its CityList); it
     * must be a BaseModel so post can set respstat.
     */
    public static <T extends BaseModel> void getCities(Activity ctx, String userId, String thirdToken, String provinceCode,
                                                       OkHttpModelCallBack<T> callBack) {
        JsonObjectSign jo = sign(userId, thirdToken);
        jo.add("province_code", provinceCode);
        post(ctx, CITY_LIST, jo, callBack);
    }

    /**
     * Every request starts from these two fields, user_id and third_token.
     */
    private static JsonObjectSign sign(String userId, String thirdToken) {
        JsonObjectSign jo = new JsonObjectSign();
        jo.add("user_id", userId);
        jo.add("third_token", thirdToken);
        return jo;
    }

    /**
     * Fields shared by the three withdrawal calls. The password goes out as its MD5 hash, not as
     * typed, along with the device id from AppUtils.
     */
    private static JsonObjectSign withdrawal(String userId, String thirdToken, String cardNo, String amount,
                                             String pwd, int depositType) {
        JsonObjectSign jo = sign(userId, thirdToken);
        jo.add("card_num", cardNo);
        jo.add("withdrawal_amount", amount);
        jo.add("pass_word", MD5Util.getMD5(pwd));
        jo.add("deposit_type", depositType);
        jo.add("device_id", AppUtils.getDeviceId());
        return jo;
    }

    /**
     * The fee follows the server's withdrawal settings: withdrawal_per per mille of the amount
     * (rounded to cents) plus withdrawal_fixed_service.
     */
    private static void serviceFee(final Activity ctx, final String amount, String userId, String thirdToken,
                                   final OkHttpModelCallBack<ServiceFeeModel> callBack) {
        // Asks for the withdrawal settings rather than a fee; the fee is computed below from the
        // reply and the amount.
        request(ctx, WalletAddress.ENVELOPE_CONFIG, sign(userId, thirdToken), new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // respstat starts null, so if the computation fails isSuccess stays false and
                // respmsg carries the exception's message.
                ServiceFeeModel model = new ServiceFeeModel();
                try {
                    JSONObject config = JSON.parseObject(data);
                    // Example: amount "150.00", withdrawal_per 6 and withdrawal_fixed_service 2
                    // give 150.00 × 6 = 900.00, divided by 1000 and rounded half up to cents =
                    // 0.90, plus 2 = 2.90. A missing key reads as 0.
                    BigDecimal fee = new BigDecimal(amount)
                            .multiply(BigDecimal.valueOf(config.getIntValue("withdrawal_per")))
                            .divide(BigDecimal.valueOf(1000), 2, RoundingMode.HALF_UP)
                            .add(BigDecimal.valueOf(config.getDoubleValue("withdrawal_fixed_service")));
                    // Scaled again because the fixed part can carry more decimals (0.125 would
                    // give three); toPlainString keeps exponent notation out, e.g. "2.90".
                    model.serviceFee = fee.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    model.respstat = BaseModel.SUCCESS;
                } catch (RuntimeException e) {
                    model.respmsg = e.getMessage();
                }
                // Delivered through onSuccess either way; respstat tells the caller which.
                callBack.onSuccess(model);
            }

            @Override
            public void onFailure(String msg, Messages messages, int code) {
                fail(msg, messages, code, callBack);
            }
        });
    }

    /**
     * The callback names the model class through getModelType, and the reply is parsed into it.
     */
    private static <T extends BaseModel> void post(Activity ctx, String url, JsonObjectSign jo, final OkHttpModelCallBack<T> callBack) {
        request(ctx, url, jo, new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                T model = parse(data, callBack.getModelType());
                // A reply without respstat counts as accepted; one that carries respstat keeps it,
                // and isSuccess compares it with "0000".
                if (model.respstat == null) {
                    model.respstat = BaseModel.SUCCESS;
                }
                callBack.onSuccess(model);
            }

            @Override
            public void onFailure(String msg, Messages messages, int code) {
                fail(msg, messages, code, callBack);
            }
        });
    }

    /**
     * A new HttpsClient for each call, given ctx; BaseActivity cancels requests by the same
     * activity through HttpsClient.cancle. The whole object goes in the single form field "data"
     * via jo.all().
     */
    private static void request(Activity ctx, String url, JsonObjectSign jo, OnResultListener listener) {
        HttpsClient client = new HttpsClient(ctx);
        client.url(url);
        client.param("data", jo.all());
        client.form();
        client.request(listener);
    }

    /** Negative codes are HttpsClient's own (offline, no reply, unreadable reply). */
    private static <T extends BaseModel> void fail(String msg, Messages messages, int code, OkHttpModelCallBack<T> callBack) {
        // Negative code: there is no server answer to turn into a model, so only the message goes
        // to onFail.
        if (code < 0) {
            callBack.onFail(msg);
            return;
        }
        // Rejected by the server: an empty model of the callback's type, made by parse from null.
        T model = parse(null, callBack.getModelType());
        String errorCode = messages == null ? null : messages.getError_code();
        // The server's error_code is used when present and non-empty, otherwise the code as text;
        // e.g. code 500 with no messages gives respstat "500".
        model.respstat = errorCode != null && errorCode.length() > 0 ? errorCode : String.valueOf(code);
        model.respmsg = msg;
        callBack.onSuccess(model);
    }

    /**
     * Only a body whose first non-blank character is '{' is parsed as JSON; null or anything else
     * gives a new instance from the no-argument constructor. That path uses type as a Class, and a
     * reflective failure becomes IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(String data, Type type) {
        if (data != null && data.trim().startsWith("{")) {
            return JSON.parseObject(data, type);
        }
        try {
            return ((Class<T>) type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
