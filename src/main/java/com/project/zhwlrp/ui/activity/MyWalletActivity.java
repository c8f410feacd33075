/*
 * Wallet home screen that either forwards to a setup screen or shows the account. On start it
 * reads user_id and actionOpen from the intent. Any mode other than ACTIONOPEN_WALLET starts the
 * matching screen and finishes at once. In wallet mode, every onResume fetches account info from
 * the server, blocking touches until the reply arrives. It then fills in the card count and
 * balance, applying the saved show/hide preference, and prompts the user to open the wallet or set
 * a payment password according to the account's status flags. Clicks open other screens with
 * user_id; withdraw and recharge first check the bound bank cards in accountBean.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dialog.CancelEnsureDialog;
import com.project.zhwlrp.utils.DataUtil;
import com.project.zhwlrp.utils.SharedPreferencesUtils;

import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

/**
 * Account data lives in accountBean and mBanlanceMoney after each successful fetch, and the click
 * handlers read them from there.
 */
public class MyWalletActivity extends MyBaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * True while the balance text is masked as "****" and false while the amount is visible;
     * onClick reads it to pick which way to toggle.
     */
    private boolean isShowBalance = false;
    private ImageView mIv_eyeClose;
    private TextView mTv_myBalance;
    /**
     * Last amount received from the server; it stays 0 until the first successful fetch and is
     * passed to the withdraw screen.
     */
    private double mBanlanceMoney;
    private TextView mTv_cardCount;
    AccountBean accountBean;
    /**
     * Taken from the intent, default 0, and forwarded as "user_id" to every screen this activity
     * starts.
     */
    private int user_id;
    /**
     * Launch mode chosen by the caller; one of the ACTIONOPEN_ constants below.
     */
    private int actionOpen;
    public static final int ACTIONOPEN_WALLET = 0;         // 直接打开钱包页
    public static final int ACTIONOPEN_OPEN_ID = 1;          // 开通钱包
    public static final int ACTIONOPEN_SET_PWD = 2;			// 设置支付密码
    public static final int ACTIONOPEN_ADD_BANK_CARD = 3;	// 设置银行卡

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
        user_id = getIntent().getIntExtra("user_id", 0);
        // A caller that passes no "actionOpen" extra gets the plain wallet page.
        actionOpen = getIntent().getIntExtra("actionOpen", ACTIONOPEN_WALLET);
        goTopage();

    }

    /**
     * Example: actionOpen 2 starts SafeSetActivity with user_id, then finishes this screen. A
     * value outside 0 to 3 matches no case, starts nothing, and still finishes.
     */
    private void goTopage(){
        switch (actionOpen) {
            case ACTIONOPEN_OPEN_ID:
                StartActivity startActivity = new StartActivity(activity, OpenWalletInsActivity.class);
                startActivity.putExtra("user_id",user_id);
                startActivity.startActivity();
                break;
            case ACTIONOPEN_SET_PWD:
                StartActivity startActivity1 = new StartActivity(activity, SafeSetActivity.class);
                startActivity1.putExtra("user_id",user_id);
                startActivity1.startActivity();
                break;
            case ACTIONOPEN_ADD_BANK_CARD:
                StartActivity startActivity2 = new StartActivity(activity, AddBankCardActivity.class);
                startActivity2.putExtra("user_id", user_id);
                startActivity2.startActivity();
                break;
        }
        // Only wallet mode keeps this screen open; in every other mode it is just a launcher.
        if(actionOpen != ACTIONOPEN_WALLET)
            finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(actionOpen == ACTIONOPEN_WALLET)
            getAccountInfo();
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_wallet;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        // No presenter is used; the network call is made directly in getAccountInfo.
        return null;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // 我的钱包
        ((TextView) UIUtils.findView(view, R.id.middleTitle)).setText(R.string.text_my_wallet);
        // 左箭头
        ((LinearLayout) UIUtils.findView(view, R.id.ll_back)).setOnClickListener(this);
        ((TextView) UIUtils.findView(view, R.id.leftTitle)).setBackgroundResource(R.mipmap.back);

        // 眼睛
        mIv_eyeClose = (ImageView) UIUtils.findView(view, R.id.iv_eye_close);
        mIv_eyeClose.setOnClickListener(this);
        // 余额
        mTv_myBalance = (TextView) UIUtils.findView(view, R.id.tv_my_balance);
        // 导入新字体 DIN-Medium-2.ttf
        Typeface typefaceplay = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium-2.ttf");
        mTv_myBalance.setTypeface(typefaceplay);

        // 提现和充值
        Button tv_wallet_withdraw = (Button) UIUtils.findView(view, R.id.tv_wallet_withdraw);
        tv_wallet_withdraw.setOnClickListener(this);
        Button tv_wallet_recharge = (Button) UIUtils.findView(view, R.id.tv_wallet_recharge);
        tv_wallet_recharge.setOnClickListener(this);
        // 交易明细
        LinearLayout ll_deal_detail = (LinearLayout) UIUtils.findView(view, R.id.ll_deal_detail);
        ll_deal_detail.setOnClickListener(this);
        // 银行卡信息
        LinearLayout ll_bank_card = (LinearLayout) UIUtils.findView(view, R.id.ll_bank_card);
        ll_bank_card.setOnClickListener(this);
        // 账户信息
        LinearLayout ll_account_info = (LinearLayout) UIUtils.findView(view, R.id.ll_account_info);
        ll_account_info.setOnClickListener(this);
        // 安全设置
        LinearLayout ll_safe_set = (LinearLayout) UIUtils.findView(view, R.id.ll_safe_set);
        ll_safe_set.setOnClickListener(this);
        mTv_cardCount  = (TextView) UIUtils.findView(view,R.id.tv_card_count);

        // The question-mark checkbox starts hidden (GONE), so its click handler only runs if
        // something later makes it visible.
        final CheckBox cb_right = (CheckBox) UIUtils.findView(view, R.id.cb_right);
        cb_right.setBackgroundResource(R.mipmap.ic_rp_question);
        cb_right.setVisibility(View.GONE);
        cb_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity startActivity = new StartActivity(activity,BankCardDetailActivity.class);
                startActivity.putExtra("user_id",user_id);
                startActivity.startActivity();
            }
        });

    }

    /**
     * 设置支付密码
     */
    private void showPayPwdDialog(){
        // Prompts only when account data has loaded and pwd_status is not 1. The fetch callback
        // calls this only when pwd_status is 0.
        if(accountBean!=null && accountBean.getPwd_status() != 1)
        {
            Bundle bundle = new Bundle();
            bundle.putString("ensure_title", getString(R.string.text_set_up_now));
            bundle.putString("cancel_title", getString(R.string.text_not_set_bank_card));
            bundle.putString("content", getString(R.string.text_for_saft_set_pay_pwd));
            mFragmentHelper.showDialog(bundle,new CancelEnsureDialog(new CancelEnsureDialog.ConfirmActionListener() {

                @Override
                public void setPositiveAction() {
                    //创建Intent对象
                    Intent intent = new Intent(getApplicationContext(),SafeSetActivity.class);
                    // Passing the status lets SafeSetActivity receive the current password state
                    // along with user_id.
                    intent.putExtra("pwdStatus",accountBean.getPwd_status());
                    intent.putExtra("user_id",user_id);
                    //启动Activity
                    startActivity(intent);
                }

                @Override
                public void setNegativeAction() {
                }

            }, mContext));
        }
    }

    //加载中不允许点击其他特性
    private boolean isLoading;
    /**
     * While a fetch is running, every touch is consumed here, so no button can act on a
     * half-loaded account. Both success and failure clear isLoading.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isLoading)
            return true;
        return super.dispatchTouchEvent(ev);
    }
    // 获取钱包信息
    private void getAccountInfo() {
        // The preference is read before the request is sent. Its default of true means a user who
        // never toggled sees the amount.
        boolean isEyeOpen = SharedPreferencesUtils.getBoolean(getBaseContext(), "isShowBalance", true);
        LoadingDialogUtils.showNoText(activity);
        // Set right after the loading dialog appears, so touches are blocked for the whole
        // request.
        isLoading = true;
        HttpModelRP.wallet_info(activity, user_id, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                isLoading = false;
                LoadingDialogUtils.dismissDialog_ios();
                // The reply is parsed into accountBean, which onClick and showPayPwdDialog read
                // later.
                accountBean = JSON.parseObject(result, AccountBean.class);
                // Example: 2 bound cards give "2" plus the card-count suffix. A null or empty list
                // shows the no-card text instead.
                if (accountBean.getBank_cards() != null && accountBean.getBank_cards().size() > 0) {
                    mTv_cardCount.setText("" + accountBean.getBank_cards().size() + getString(R.string.text_card_count));
                } else {
                    mTv_cardCount.setText(getString(R.string.text_bank_card_count));
                }
                if (!TextUtils.isEmpty(String.valueOf(accountBean.getAmount()))) {
                    mBanlanceMoney = accountBean.getAmount();
                    // With the preference on, the amount is formatted by DataUtil.addCommaDots and
                    // isShowBalance is set false so the next eye tap masks it. Otherwise the
                    // amount is masked and the next tap reveals it.
                    if (isEyeOpen) {
                        mIv_eyeClose.setBackgroundResource(R.mipmap.wallet_showpassword);
                        mTv_myBalance.setText(DataUtil.addCommaDots(String.valueOf(accountBean.getAmount())));
                        isShowBalance = false;
                    } else {
                        mIv_eyeClose.setBackgroundResource(R.mipmap.wallet_hidepassword);
                        mTv_myBalance.setText("****");
                        isShowBalance = true;
                    }
                }

                // No dialog is shown once the activity is gone.
                if (activityIsDestoryed()) return;
                // An open_status of 0 is treated as a wallet that is not opened yet, and a dialog
                // offers to open it.
                if(accountBean.getOpen_status()==0){
                    if(actionOpen == ACTIONOPEN_WALLET){
                        //设置不可取消
                        LoadingDialogUtils dialogUtils = new LoadingDialogUtils(activity);
                        // The dialog cannot be dismissed, so the user must either go open the
                        // wallet or close this screen through onCancle.
                        dialogUtils.autoCancle(false);
                        dialogUtils.message(getString(R.string.text_detect_not_authenticated));
                        dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                StartActivity startActivity = new StartActivity(activity, OpenWalletInsActivity.class);
                                startActivity.putExtra("user_id",user_id);
                                startActivity.startActivity();
                            }

                            @Override
                            public void onCancle() {
                                finish();
                            }
                        });
                        dialogUtils.show();
                    }
                }else {
                    // With the wallet opened, a pwd_status of 0 leads to the prompt to set a
                    // payment password.
                    if(accountBean.getPwd_status() ==0)
                        showPayPwdDialog();
                }

            }
            @Override
            public void onFailure(String errorMsg, int code) {
                LoadingDialogUtils.dismissDialog_ios();
                isLoading = false;
                if (activityIsDestoryed()) return;
                String msg = errorMsg;
                // A code of -1 shows the message the request returned. Any other code, for example
                // 500, shows the generic network error text.
                if (code != -1) {
                    msg = getString(R.string.text_network_error);
                }
                LoadingDialogUtils dialogUtils = new LoadingDialogUtils(activity);
                dialogUtils.message(msg);
                dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm retries the whole fetch, including the loading dialog and the
                        // touch block; cancel closes the screen.
                        getAccountInfo();
                    }

                    @Override
                    public void onCancle() {
                        finish();
                    }
                });
                dialogUtils.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        StartActivity startActivity = null;
        // The eye icon toggles the mask and saves the new choice under "isShowBalance", so the
        // next fetch starts in the same state.
        if (v.getId() == R.id.iv_eye_close) {
            if (isShowBalance==true) {
                mIv_eyeClose.setBackgroundResource(R.mipmap.wallet_showpassword);
                // Unmasking redraws the cached mBanlanceMoney and makes no new request.
                mTv_myBalance.setText(DataUtil.addCommaDots(String.valueOf(mBanlanceMoney)));
                isShowBalance = false;
                SharedPreferencesUtils.saveBoolean(mContext, "isShowBalance", true);
            } else {
                mIv_eyeClose.setBackgroundResource(R.mipmap.wallet_hidepassword);
                mTv_myBalance.setText("****");
                isShowBalance = true;
                SharedPreferencesUtils.saveBoolean(mContext, "isShowBalance", false);
            }
        } else if (v.getId() == R.id.tv_wallet_withdraw) {
            if(accountBean != null ){
                // Withdraw is blocked only when the card list exists and is empty. If accountBean
                // or its card list is null, the flow goes on to WithdrawActivity.
                if(accountBean.getBank_cards() != null && accountBean.getBank_cards().size() == 0 ){
                    showRechargeDialog(getString(R.string.text_bind_card_to_withdraw));
                    return;
                }
            }
            if(TextUtils.isEmpty(String.valueOf(mBanlanceMoney)))
                return;
            //提现
            startActivity = new StartActivity(activity, WithdrawActivity.class);
            startActivity.putExtra("user_id", user_id);
            // The balance goes out as a double extra under "balance_money".
            startActivity.putExtra("balance_money", mBanlanceMoney);
            startActivity.startActivity();
        } else if (v.getId() == R.id.tv_wallet_recharge) {
            if(accountBean != null ){
                // Recharge uses the same card check as withdraw, with its own message text.
                if(accountBean.getBank_cards() != null && accountBean.getBank_cards().size() == 0 ){
                    showRechargeDialog(getString(R.string.text_bind_card_to_recharge));
                    return;
                }
            }
            //充值
            startActivity = new StartActivity(activity, RechargeActivity.class);
            startActivity.putExtra("user_id",user_id);
            startActivity.startActivity();
        } else if (v.getId() == R.id.ll_deal_detail) {
            //交易明细
            startActivity = new StartActivity(activity, DealFlowMainActivity.class);
            startActivity.putExtra("user_id",user_id);
            startActivity.startActivity();
        } else if (v.getId() == R.id.ll_bank_card) {
            //银行
            startActivity = new StartActivity(activity, BankCardActivity.class);
            startActivity.putExtra("user_id",user_id);
            startActivity.startActivity();
        } else if (v.getId() == R.id.ll_account_info) {
            //账户信息
            startActivity = new StartActivity(activity, AccountInfoActivity.class);
            startActivity.putExtra("user_id",user_id);
            startActivity.startActivity();
        } else if (v.getId() == R.id.ll_safe_set) {
            // Before account data loads, the safe-settings screen receives pwdStatus 0, the same
            // value as an unset password.
            int pwd=0;
            if(accountBean != null)
                pwd = accountBean.getPwd_status();
            //安全设置
            startActivity = new StartActivity(activity, SafeSetActivity.class);
            startActivity.putExtra("user_id",user_id);
            startActivity.putExtra("pwdStatus",pwd);
            startActivity.startActivity();
        }else if (v.getId() == R.id.ll_back) {
            // The back arrow in the title bar closes this screen.
            finish();
        }
    }
    /**
     * Shared by withdraw and recharge, which pass different content text. The positive button
     * opens AddBankCardActivity with user_id; the negative action has an empty body.
     */
    private void showRechargeDialog(String content){
        Bundle bundle = new Bundle();
        // The cancel label reuses the not-set string also used by the password dialog.
        bundle.putString("ensure_title", getString(R.string.text_add_bank_card));
        bundle.putString("cancel_title", getString(R.string.text_not_set_bank_card));
        bundle.putString("content", content);
        mFragmentHelper.showDialog(bundle,new CancelEnsureDialog(new CancelEnsureDialog.ConfirmActionListener() {
            @Override
            public void setPositiveAction() {
                //添加银行卡
                StartActivity startActivity = new StartActivity(activity, AddBankCardActivity.class);
                startActivity.putExtra("user_id", user_id);
                startActivity.startActivity();
            }

            @Override
            public void setNegativeAction() {
            }

        }, mContext));

    }


}
