/*
 * Defines the wallet and red-envelope endpoint URLs as string constants, each formed by appending
 * a fixed path to the BASE_URL inherited from UrlAddress. Every address therefore shares one base,
 * and changing BASE_URL moves them all. The paths fall into two groups, those under wallet/ and
 * those under red-envelope/. HttpModelRP's envelope helpers post to RECEIVE_ENVELOPE, RP_RECORD,
 * ROB_ENVELOPE and ENVELOPE_CONFIRM, sending their payload as a single form field named data.
 */
package utils.http;

import com.quararia.base.http.UrlAddress;

/**
 * 钱包接口
 */
public class WalletAddress extends UrlAddress {

    /**
     * 获取用户账户信息
     */
    public static final String WALLET_INFO = BASE_URL + "wallet/wallet-info";

    /**
     * 用户设置钱包密码
     */
    public static final String WALLET_PWD = BASE_URL + "wallet/wallet-pwd";

    /**
     * 验证钱包密码
     */
    public static final String CONFIRM_PWD = BASE_URL + "wallet/confirm-pwd";

    /**
     * 用户重置钱包密码
     */
    public static final String RESET_PWD = BASE_URL + "wallet/reset-pwd";
    /**
     * 发送验证码
     */
    public static final String SEND_CAPTCHA = BASE_URL + "wallet/send-captcha";
    /**
     * 获取账单记录
     */
    public static final String TRANSACTION_RECORD = BASE_URL + "wallet/transaction-record";

    /**
     * 用户活动页面-红包配置
     */
    public static final String ENVELOPE_CONFIG = BASE_URL + "red-envelope/envelope-config";

    /**
     * 用户活动页面-发送红包信息
     */
    public static final String SEND_ENVELOPE = BASE_URL + "red-envelope/send-envelope";

    /**
     * 领取红包
     */
    public static final String RECEIVE_ENVELOPE = BASE_URL + "red-envelope/receive-envelope";

    /**
     * 查看红包领取记录
     */
    public static final String RP_RECORD = BASE_URL + "red-envelope/record";

    /**
     * 抢红包
     */
    public static final String ROB_ENVELOPE = BASE_URL + "red-envelope/rob-envelope";

    /**
     * 红包确认
     */
    public static final String ENVELOPE_CONFIRM = BASE_URL + "red-envelope/envelope-confirm";

    /**
     * 获取银行卡列表
     */
    public static final String SUPPORT_BANK = BASE_URL + "wallet/support-bank";

    /**
     * 获取绑卡验证码
     */
    public static final String GET_BANK_CARD_PHONE_CODE = BASE_URL + "wallet/bind-captcha";

    /**
     * 绑定银行卡
     */
    public static final String BIND_CARD = BASE_URL + "wallet/bind-card";

    /**
     * Counterpart path to BIND_CARD under the same wallet/ prefix, built from BASE_URL like its
     * neighbours.
     */
    public static final String UNBIND_CARD = BASE_URL + "wallet/unbind-card";

    /**
     * 充值
     */
    public static final String RECHARGE = BASE_URL + "wallet/recharge";

    /**
     * Withdrawal path under wallet/; CONFIRM_WITHDRAWAL below is a separate path for the
     * confirmation step.
     */
    public static final String WITHDRAWAL = BASE_URL + "wallet/withdrawal";

    /**
     * 获取用户银行卡
     */
    public static final String BANK_CARD = BASE_URL + "wallet/bank-card";

    /**
     * 确认验证码
     */
    public static final String CONFIRM_CAPTCHA = BASE_URL + "wallet/confirm-captcha";

    /**
     * 开户
     */
    public static final String OPEN_ACCOUNT = BASE_URL + "wallet/open-account";

    /**
     * 确认充值
     */
    public static final String CONFIRM_RECHARGE = BASE_URL + "wallet/confirm-recharge";


    /**
     * 确认提现
     */
    public static final String CONFIRM_WITHDRAWAL = BASE_URL + "wallet/confirm-withdrawal";

}
