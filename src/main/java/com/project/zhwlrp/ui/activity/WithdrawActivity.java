/*
 * Drives a withdraw-to-bank-card screen: it reads the user id and balance from the launching
 * intent, loads the user's cards, preselects the first, and lets the user type an amount, pick
 * another card or fill in the whole balance. A static nested input watcher reaches the activity's
 * static views and values directly. It keeps the amount to digits with at most two decimals and
 * makes the withdraw button clickable only while the amount does not exceed the balance. Tapping
 * withdraw checks that a card and an amount exist, fetches the fee and minimum-amount
 * configuration, then opens a password dialog whose password starts the withdraw request. On
 * success the net amount is computed and the success screen opens; on failure a toast, a
 * one-button dialog or the verification screen is shown.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.FileLog;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.bean.RPConfigBean;
import com.project.zhwlrp.bean.WithdrawSuccessBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.interfaces.OnPassWordResultListener;
import com.project.zhwlrp.ui.fragment.dialog.OneSelectDialog;
import com.project.zhwlrp.ui.fragment.dialog.SelectBankCardDialog;
import com.project.zhwlrp.ui.fragment.dialog.WithdrawDialog;
import com.project.zhwlrp.utils.EditTextUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.DoubleCompare;
import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

/**
 * Describe: 提现
 */
public class WithdrawActivity extends MyBaseActivity implements View.OnClickListener{

    private TextView mTv_empty;
    private TextView mTv_withdrawToCard;
    private TextView mTv_limitDaily;
    /**
     * These views and values are static so that the static getWithdrawMoney and the static nested
     * DecimalInputTextWatcher can reach them without an activity instance; they are shared by
     * every instance of this screen.
     */
    private static Button mBtn_withdrawMoney;
    private static ImageView mIv_deleteMoney;
    private ImageView mIv_addCard;
    private TextView mTv_addNewCard;
    private static TextView mTv_allBalance;
    private static EditText mEt_withdrawMoney;
    private static double balance_money;
    WithdrawDialog withdrawDialog;
    private static Context mContext;
    /**
     * Bare balance number cut out of the balance label in initView; the watcher and the
     * withdraw-all button parse it with Double.parseDouble, so it must hold a number whenever the
     * field is non-empty.
     */
    private static String mAllMoney;
    private int servicePeeRate;//提现手续费率（千分位）
    private double fixed_service;//手续费额度
    private int user_id;
    /**
     * Card number sent with the withdraw request; getWithdrawData refuses to proceed while it is
     * empty.
     */
    private String mCardNum;
    OneSelectDialog oneSelectDialog;

    List<BankCardBean> bankCardBeans;
    static BankCardBean currentBankCard;
    /**
     * Passed to CheckInActivity as from_where when the server asks for verification.
     */
    private int from_where = 2;

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // A missing user_id extra yields 0 and a missing balance_money yields 0.0.
        user_id = getIntent().getIntExtra("user_id", 0);
        balance_money = getIntent().getDoubleExtra("balance_money",0);
        TextView mTv_middleTitle = UIUtils.findView(contentView, R.id.middleTitle);
        mTv_middleTitle.setText(getString(R.string.text_withdraw));
        UIUtils.findView(contentView, R.id.ll_back).setOnClickListener(this);
        ((TextView) UIUtils.findView(contentView, R.id.leftTitle)).setBackgroundResource(R.mipmap.back);
        CheckBox checkBox = UIUtils.findView(contentView, R.id.cb_right);
        checkBox.setBackgroundResource(R.mipmap.ic_rp_question);
        checkBox.setOnClickListener(this);
        UIUtils.findView(contentView, R.id.ll_add_withdraw_bank_card).setOnClickListener(this);
        mTv_empty = UIUtils.findView(contentView, R.id.tv_empty);
        mTv_withdrawToCard = UIUtils.findView(contentView, R.id.tv_withdraw_to_card);
        mIv_deleteMoney = UIUtils.findView(contentView, R.id.iv_delete_money);
        mIv_deleteMoney.setOnClickListener(this);
        UIUtils.findView(contentView, R.id.tv_withdraw_all).setOnClickListener(this);
        mTv_allBalance = UIUtils.findView(contentView, R.id.tv_all_balance);
        mTv_allBalance.setText(getString(R.string.text_all_balance) + balance_money + getString(R.string.text_yuan));
        // Keeps the characters from index 4 up to, but not including, the last one, so it gives
        // the bare number only when the text_all_balance prefix is four characters and text_yuan
        // is one; with balance 12.5 the label is prefix + "12.5" + suffix and this yields "12.5".
        mAllMoney = mTv_allBalance.getText().subSequence(4, mTv_allBalance.getText().length()-1).toString();
        mBtn_withdrawMoney = UIUtils.findView(contentView, R.id.tv_withdraw_money);
        mBtn_withdrawMoney.setOnClickListener(this);
        mIv_addCard = UIUtils.findView(contentView, R.id.iv_add_card);
        mTv_addNewCard = UIUtils.findView(contentView, R.id.tv_add_new_withdraw_card);
        mTv_limitDaily = UIUtils.findView(contentView, R.id.tv_limit_daily);
        mEt_withdrawMoney = UIUtils.findView(contentView, R.id.et_input_withdraw_name);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium-2.ttf");
        mEt_withdrawMoney.setTypeface(typeFace);
        Utility.showSoftInputFromWindow(this, mEt_withdrawMoney);
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so
        // Double.parseDouble later sees no letters.
        mEt_withdrawMoney.setKeyListener(new DigitsKeyListener(false, true) );
        // Decimal mode with 2 digits: the watcher deletes the last typed character whenever the
        // text stops matching digits plus an optional point and up to two decimals.
        mEt_withdrawMoney.addTextChangedListener(new DecimalInputTextWatcher(DecimalInputTextWatcher.Type.decimal, 2));
    }

    /**
     * Renders the card row from currentBankCard, or the add-card prompt when it is null; callers
     * must assign currentBankCard first.
     */
    private void initCardView(){
        if (null!= currentBankCard){
            // substring(length - 4) shows the last four digits and needs a card number of at least
            // four characters, otherwise it throws StringIndexOutOfBoundsException.
            mTv_addNewCard.setText(currentBankCard.getBank_name() + getString(R.string.text_last_num)
                    + currentBankCard.getCard_num().substring(currentBankCard.getCard_num().length() - 4) + ")");
            mTv_addNewCard.setTextColor(activity.getResources().getColor(R.color.gray_black_text_color));
            ImageLoaderUtils.load(mContext, mIv_addCard, currentBankCard.getLogo(), BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));
            mTv_limitDaily.setText(getString(R.string.text_daily_deal_limit) +
                    currentBankCard.getCharge_limit()+ getString(R.string.text_yuan));
        }else {
            mTv_addNewCard.setText(R.string.text_add_card_pay);
            mTv_addNewCard.setTextColor(activity.getResources().getColor(R.color.blue_color));
            mIv_addCard.setImageResource(R.mipmap.icon_add);
            mTv_limitDaily.setText(getString(R.string.text_support_card));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stored before the card request so dialogs and the watcher can use it as a Context.
        mContext = this;
        HttpModelRP.bank_card_list(activity, user_id, new HttpModelRP.OnGetBankListListener() {
            @Override
            public void onSuccess(List<BankCardBean> bank_list) {
                bankCardBeans = bank_list;
                //默认第一张卡
                if (bankCardBeans.size()>0){
                    currentBankCard = bankCardBeans.get(0);
                    mCardNum = currentBankCard.getCard_num();
                }
                initCardView();
            }
        });
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.ll_add_withdraw_bank_card) {
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", user_id);
            bundle.putInt("withdraw", 3);//3表示提现
            // The dialog's callback is the only place a card chosen by the user replaces the
            // default one from initData.
            mFragmentHelper.showDialog(bundle, new SelectBankCardDialog(mContext, new SelectBankCardDialog.BankCardDataListener() {
                @Override
                public void setBankCardData(BankCardBean bankCardBean) {
                    mTv_empty.setVisibility(View.GONE);
                    ImageLoaderUtils.load(mContext, mIv_addCard, bankCardBean.getLogo(), BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));
                    mTv_withdrawToCard.setGravity(Gravity.CENTER);
                    mTv_limitDaily.setVisibility(View.GONE);
                    mCardNum = bankCardBean.getCard_num();
                    if (!TextUtils.isEmpty(bankCardBean.getBank_name()) && !TextUtils.isEmpty(bankCardBean.getCard_num())) {
                        mTv_addNewCard.setTextColor(Color.parseColor("#38404B"));
                        mTv_addNewCard.setText(bankCardBean.getBank_name() + getString(R.string.text_last_num)
                                + bankCardBean.getCard_num().substring(bankCardBean.getCard_num().length() - 4) + ")");
                    }
                    // Assigned before initCardView below, which re-renders the name, logo and
                    // limit from this field and so replaces the text set just above.
                    currentBankCard = bankCardBean;
                    mCardNum = bankCardBean.getCard_num();//用于提现
                    initCardView();
                }
            }));
        }
        //删除金额
        else if (v.getId() == R.id.iv_delete_money) {
            mEt_withdrawMoney.setText("");
        }
        //全部提现
        else if (v.getId() == R.id.tv_withdraw_all) {
            // An empty or zero balance only shows a toast; otherwise the full balance goes into
            // the field.
            if (TextUtils.isEmpty(mAllMoney)|| Double.parseDouble(mAllMoney)==0){
                Toasts.show(mContext, getString(R.string.text_current_balance));
            }else {
                // setText fires the watcher, which then updates the button and balance label as if
                // the user had typed the amount.
                mEt_withdrawMoney.setText(mAllMoney);
                // Moves the cursor after the inserted amount so further typing appends to it.
                mEt_withdrawMoney.setSelection(mEt_withdrawMoney.getText().length());
            }
        }
        //提现
        else if (v.getId() == R.id.tv_withdraw_money) {
            getWithdrawData();
        }
        //规则
        else if (v.getId() == R.id.cb_right) {
            Utility.startActivity(this, WithdrawRulesActivity.class, null);
        }
    }

    /**
     * 获取数据
     */
    private void getWithdrawData() {
        // Order of checks: a card first, then a non-empty amount; only when both pass does the
        // config and password flow start.
        if (TextUtils.isEmpty(mCardNum)) {
            Toasts.show(activity, getString(R.string.text_select_card_to_withdraw));
        } else {
            String withdraw_money = getWithdrawMoney();
            if (TextUtils.isEmpty(withdraw_money)) {
                Toasts.show(activity, getString(R.string.text_input_withdraw_money));
            } else {
                showInputPwdDialog();
            }
        }
    }

    /**
     * 输入密码弹窗
     */
    private void showInputPwdDialog() {
        // The password dialog is never shown directly; getConfig opens it only after the
        // configuration arrives and the amount passes the minimum.
        getConfig();
    }

    private void getConfig() {
        HttpModelRP.envelope_config(activity, new OnResultListener() {
            @Override
            public void onSuccess(final String response) {
                // The rate is per mille and the fixed fee is kept in fields so performData can
                // reuse them after the withdraw succeeds.
                RPConfigBean rpConfigBean = JSON.parseObject(response, RPConfigBean.class);
                servicePeeRate = rpConfigBean.getWithdrawal_per();
                fixed_service = rpConfigBean.getWithdrawal_fixed_service();
                double with_limit = rpConfigBean.getWithdrawal_min_limit();
                // Safe to parse here only because getWithdrawData already rejected an empty field
                // and the key listener allows only digits and a point.
                double money = Double.parseDouble(getWithdrawMoney());
                // An amount equal to the minimum is accepted; anything below only shows a toast
                // with the minimum.
                if (money >= with_limit) {
                    withdrawDialog = new WithdrawDialog(activity);
                    // The dialog reports the entered password back here, and withdraw is sent only
                    // from this callback.
                    withdrawDialog.setOnPassWordResultListener(new OnPassWordResultListener() {
                        @Override
                        public void toConfirmPsd(String pwd) {
                            withdraw(pwd);
                        }
                    });
                    Bundle bundle = new Bundle() ;
                    // The amount, rate and fixed fee are handed to the dialog through this bundle,
                    // read again from the field at this moment.
                    bundle.putDouble("withdraw_money", Double.parseDouble(getWithdrawMoney()));
                    bundle.putInt("service_fee_rate", servicePeeRate);
                    bundle.putDouble("fix_service", fixed_service);
                    FileLog.e(servicePeeRate + "==" + fixed_service);
                    mFragmentHelper.showDialog(bundle, withdrawDialog);
                } else {
                    Toasts.show(activity, "提现金额至少"+with_limit + "元");
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                Toasts.show(activity, errorMsg);
            }
        });
    }

    /**
     * Shows a loading dialog, sends user id, password, amount, card number and device id, and
     * every callback path dismisses the loading dialog first.
     */
    private void withdraw(String pwd) {
        LoadingDialogUtils.showNoText(activity);
        HttpModelRP.withdraw(activity, user_id, pwd, Double.parseDouble(getWithdrawMoney()),
                mCardNum, AppUtils.getDeviceId(), new OnResultListener() {
                    @Override
                    public void onSuccess(String success) {
                        LoadingDialogUtils.dismissDialog_ios();
                        // withdrawDialog is the instance created in getConfig, which always runs
                        // before this request.
                        withdrawDialog.dismiss();
                        Toasts.show(activity, getString(R.string.text_withdraw_success), true);
                        performData(success);
                    }

                    @Override
                    public void onFailure(String errorMsg, Messages messages, int errorCode) {
                        LoadingDialogUtils.dismissDialog_ios();
                        // A message containing this phrase gets a one-button dialog with the
                        // text_withdraw_input_pwd_beyond_5 text instead of a toast.
                        if (errorMsg.contains("明天重试")){
                            oneSelectDialog = new OneSelectDialog(new OneSelectDialog.OneSelectListener() {
                                @Override
                                public void setOneSelectClick() {
                                    LoadingDialogUtils.dismissDialog_ios();
                                    oneSelectDialog.dismiss();
                                }
                            },mContext);
                            Bundle bundle = new Bundle();
                            bundle.putString("dialog_info", getString(R.string.text_withdraw_input_pwd_beyond_5));
                            bundle.putString("dialog_confirm_btn", getString(R.string.text_ok));
                            mFragmentHelper.showDialog(bundle, oneSelectDialog);
                        } else {
                            //需要认证
                            if (messages.getError_code().equals("need_verify_err") ) {
                                StartActivity startActivity = new StartActivity(activity, CheckInActivity.class);
                                startActivity.putExtra("user_id", user_id);
                                startActivity.putExtra("balance_money", balance_money);
                                startActivity.putExtra("from_where", from_where);
                                startActivity.startActivity();
                            } else if (messages.getError_code().equals("ali_verify_err")) {
                                Toasts.show(activity, "实名认证失败", false);
                            } else {
                                Toasts.show(activity, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int errorCode) {
                        LoadingDialogUtils.dismissDialog_ios();
                        Toasts.show(activity, errorMsg);
                    }
                });
    }

    private void performData(String success) {
        WithdrawSuccessBean withdrawSuccessBean = JSON.parseObject(success, WithdrawSuccessBean.class);
        double inputValue = Double.parseDouble(getWithdrawMoney());
        // servicePeeRate / 1000.0 uses double division so a per-mille rate becomes a fraction;
        // with input 100, rate 6 and fixed fee 1, the rate part is 100 × 0.006 = 0.6 before
        // getPoint2, the fee about 1.6 and the real amount about 98.4.
        double serviceFee = DoubleCompare.getPoint2(inputValue * (servicePeeRate / 1000.0)) + fixed_service;
        double mActualAccount = inputValue - serviceFee;
        StartActivity skipActivity = new StartActivity(activity, WithdrawSuccessActivity.class);
        // Service and withdraw amounts come from the server response, while real_amount is the
        // local estimate computed above.
        skipActivity.putExtra("service_amount", withdrawSuccessBean.getServer_amount());
        skipActivity.putExtra("withdraw_amount", withdrawSuccessBean.getWithdrawal_amount());
        skipActivity.putExtra("real_amount", DoubleCompare.getPoint2(mActualAccount));
        // Same last-four-digits label as initCardView, so currentBankCard must be non-null with a
        // card number of at least four characters.
        skipActivity.putExtra("card_info", currentBankCard.getBank_name() + getString(R.string.text_last_num)
                + currentBankCard.getCard_num().substring(currentBankCard.getCard_num().length() - 4) + ")");
        skipActivity.putExtra("card_logo", currentBankCard.getLogo());
        skipActivity.putExtra("user_id", user_id);
        skipActivity.startActivity();
    }

    /**
     * Reads the static field, so it must not run before initView has found the input view.
     */
    private static String getWithdrawMoney() {
        return mEt_withdrawMoney.getText().toString().trim();
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

    /**
     * Static nested class that touches the activity only through its static fields and
     * getWithdrawMoney.
     */
    static class DecimalInputTextWatcher implements TextWatcher {
        private Pattern mPattern;
        public enum Type {
            integer, decimal
        }
        public DecimalInputTextWatcher(Type type, int decimalDigits) {
            if (type == Type.decimal) {
                // Decimal mode: one or more digits, then optionally a point and at most
                // decimalDigits digits, so "12.34" matches and "12.345" does not.
                mPattern = Pattern.compile("^[0-9]+(\\.[0-9]{0," + decimalDigits + "})?$");
            } else if (type == Type.integer) {
                // Integer mode: up to decimalDigits digits and an optional fraction of any length;
                // this screen only builds the decimal mode.
                mPattern = Pattern.compile("^[0-9]{0," + decimalDigits + "}+(\\.[0-9]{0,})?$");
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty input is compared with the parsed balance; empty input restores the
            // balance label, hides the delete icon and shows the unchecked button background.
            if (!TextUtils.isEmpty(WithdrawActivity.getWithdrawMoney())) {
                EditTextUtil.setPoint(mEt_withdrawMoney, 2);
                // An amount equal to the balance counts as allowed; a larger one turns the label
                // red, shows the over-balance text and makes the button unclickable.
                if ((Double.parseDouble(mAllMoney) >= Double.parseDouble(WithdrawActivity.getWithdrawMoney()))) {
                    mBtn_withdrawMoney.setClickable(true);
                    mTv_allBalance.setTextColor(Color.parseColor("#AFB2BF"));
                    mTv_allBalance.setText(mContext.getString(R.string.text_all_balance) + balance_money + mContext.getString(R.string.text_yuan));
                    mIv_deleteMoney.setVisibility(View.VISIBLE);
                    mBtn_withdrawMoney.setBackgroundResource(R.drawable.shape_corner_check_blue_4dp);
                } else {
                    mTv_allBalance.setTextColor(Color.parseColor("#FF4545"));
                    mTv_allBalance.setText(R.string.text_input_money_byond_balance);
                    mBtn_withdrawMoney.setClickable(false);
                    mBtn_withdrawMoney.setBackgroundResource(R.drawable.shape_corner_uncheck_blue_4dp);
                }
            }else {
                mTv_allBalance.setTextColor(Color.parseColor("#AFB2BF"));
                mTv_allBalance.setText(mContext.getString(R.string.text_all_balance) + balance_money + mContext.getString(R.string.text_yuan));
                mIv_deleteMoney.setVisibility(View.INVISIBLE);
                mBtn_withdrawMoney.setBackgroundResource(R.drawable.shape_corner_uncheck_blue_4dp);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing s inside afterTextChanged makes the EditText call its watchers again, so
            // each fix-up returns at once and the next pass checks the result.
            String text = s.toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Drops a leading zero not followed by a point: "05" becomes "5" and "00" becomes "0",
            // while "0.5" is kept.
            if ((s.length() > 1 && s.charAt(0) == '0') && s.charAt(1) != '.') {
                s.delete(0, 1);
                return;
            }
            // A lone point becomes "0.", which the decimal pattern accepts.
            if (text.equals(".")) {
                s.insert(0, "0");
                return;
            }
            if (mPattern != null) {
                Matcher matcher = mPattern.matcher(text);
                // A non-matching text loses its last character, so typing a third decimal in
                // "12.34" leaves it unchanged; the check runs again on the shortened text.
                if (!matcher.matches()) {
                    if (s.length() > 0) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
            }
        }
    }
}
