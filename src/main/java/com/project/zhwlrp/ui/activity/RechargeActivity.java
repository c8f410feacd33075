/*
 * Wallet recharge screen: it loads the user's bank cards, shows the first one (or an add-card
 * prompt) with its daily limit, and takes an amount limited to two decimal places. Tapping
 * recharge checks that a card number and an amount are present, then opens a password dialog.
 * Entering the password sends the recharge request; success closes that dialog and opens the
 * wallet, and failure shows the error and may open a verification screen or a one-button dialog.
 * The amount field, delete icon, recharge button and selected card are static, so getMoney and the
 * static nested watcher can reach them without an activity reference.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.interfaces.OnPassWordAndPayTypeResultListener;
import com.project.zhwlrp.rpclient.KXRedPacketClient;
import com.project.zhwlrp.ui.fragment.dialog.OneSelectDialog;
import com.project.zhwlrp.ui.fragment.dialog.RechargeDialog;
import com.project.zhwlrp.ui.fragment.dialog.SelectBankCardDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

/**
 * des: 钱包充值
 **/
public class RechargeActivity extends MyBaseActivity implements View.OnClickListener {


    /**
     * Set to this activity in initData; click handlers, image loading and dialogs use it as their
     * context.
     */
    private Context mContext;
    ImageView mIv_addCard;
    //充值
    private static TextView mTv_recharge;
    /**
     * Static so getMoney and DecimalInputTextWatcher2 can read it; onDestroy sets it back to null.
     */
    private static EditText mEt_inputMoney;
    private static ImageView mIv_delete;
    //添加银行卡
    private TextView mTv_addCard;
    //充值限额
    private TextView mTv_limitDaily;


    /**
     * User id from the intent extra, 0 when absent; it is sent with the card list request, the
     * recharge request, the card dialog and the verification screen.
     */
    private int user_id;
    //银行卡信息
    List<BankCardBean> bankCardBeans;
    /**
     * Card chosen for recharge, or null when the fetched list is empty.
     */
    static BankCardBean currentBankCard;

    /**
     * Number of the chosen card; an empty string makes both showDiaolg and getRechargeData stop
     * with a "select a card" toast.
     */
    private String mCardNum = "";
    /**
     * Passed as the "from_where" extra when the verification screen is opened.
     */
    private int from_where = 3;
    OneSelectDialog oneSelectDialog;
    RechargeDialog rechargeDialog;


    /**
     * Trimmed text of the amount field, e.g. " 12.5 " gives "12.5"; it works only while
     * mEt_inputMoney is set, which initView does and onDestroy undoes.
     */
    public static String getMoney() {
        return mEt_inputMoney.getText().toString().trim();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        user_id = getIntent().getIntExtra("user_id", 0);
        TextView textView = (TextView) UIUtils.findView(rootView, R.id.middleTitle);
        textView.setText(R.string.text_wallet_recharge);//标题
        LinearLayout ll_exit = (LinearLayout) UIUtils.findView(rootView, R.id.ll_back);
        //返回按钮
        TextView left = (TextView) UIUtils.findView(rootView, R.id.leftTitle);
        left.setBackgroundResource(R.mipmap.back);
        //问号
        CheckBox cb_right = (CheckBox) UIUtils.findView(rootView, R.id.cb_right);
        cb_right.setBackgroundResource(R.mipmap.ic_rp_question);
        // The question-mark button opens the recharge rules page.
        cb_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.startActivity(mContext, RechargeRulesActivity.class, null);
            }
        });
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout recharge_bank_card = (LinearLayout) UIUtils.findView(rootView, R.id.ll_add_recharge_bank_card);
        //添加银行卡
        recharge_bank_card.setOnClickListener(this);
        //金额
        mEt_inputMoney = (EditText) UIUtils.findView(rootView, R.id.et_input_money);
        //自定义字体
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium-2.ttf");
        mEt_inputMoney.setTypeface(mTypeface);
        //充值
        mTv_recharge = (TextView) UIUtils.findView(rootView, R.id.tv_money_recharge);
        mTv_recharge.setOnClickListener(this);
        mIv_addCard = (ImageView) UIUtils.findView(rootView, R.id.iv_add_bank_card);
        mTv_addCard = (TextView) UIUtils.findView(rootView, R.id.tv_add_card);
        //删除展示
        mIv_delete = (ImageView) UIUtils.findView(rootView, R.id.iv_recharge_delete_money);
        mIv_delete.setOnClickListener(this);
        //充值限额
        mTv_limitDaily = (TextView) UIUtils.findView(rootView, R.id.tv_recharge_limit_daily);

        Utility.showSoftInputFromWindow(this, mEt_inputMoney);
        // Accepts digits and a decimal point but no sign; the watcher below then enforces the
        // number format.
        mEt_inputMoney.setKeyListener(new DigitsKeyListener(false, true));
        // Decimal mode with at most 2 fraction digits, matching money amounts.
        mEt_inputMoney.addTextChangedListener(new DecimalInputTextWatcher2(DecimalInputTextWatcher2.Type.decimal, 2));
    }

    /**
     * After each edit it corrects the amount text and switches the delete icon and the recharge
     * button's look between empty and non-empty states.
     */
    static class DecimalInputTextWatcher2 implements TextWatcher {
        private Pattern mPattern;

        public DecimalInputTextWatcher2(Type type, int decimalMax) {
            if (type == Type.decimal) {// 只能输入小数
                // With decimalMax 2 the pattern is ^[0-9]+(\.[0-9]{0,2})?$, so "12", "12." and
                // "12.34" match, while "12.345" and ".5" do not.
                mPattern = Pattern.compile("^[0-9]+(\\.[0-9]{0," + decimalMax + "})?$");// ^[0-9]+(\\.[0-9]{0,2})?$
            } else if (type == Type.integer) { //只能输入整数
                // Allows at most decimalMax leading digits, then an optional point followed by any
                // number of digits.
                mPattern = Pattern.compile("^[0-9]{0," + decimalMax + "}+(\\.[0-9]{0,})?$");
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the trimmed field through getMoney rather than s; INVISIBLE hides the delete
            // icon but keeps its layout space.
            if (!TextUtils.isEmpty(getMoney())) {
                mIv_delete.setVisibility(View.VISIBLE);
                mTv_recharge.setBackgroundResource(R.drawable.shape_corner_check_blue_4dp);
            } else {
                mIv_delete.setVisibility(View.INVISIBLE);
                mTv_recharge.setBackgroundResource(R.drawable.shape_corner_uncheck_blue_4dp);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing s here runs afterTextChanged again, so each fix below is applied one step at
            // a time until the text is accepted.
            String temp = s.toString();
            if (TextUtils.isEmpty(temp)) {
                return;
            }
            // Strips a leading zero unless a point follows: "05" becomes "5", and "007" becomes
            // "07" and then "7" on the next pass; "0.5" is kept.
            if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.') {
                s.delete(0, 1);
                return;
            }
            // A lone "." becomes "0.", which the pattern accepts.
            if (temp.equals(".")) {
                s.insert(0, "0");
                return;
            }
            if (null != mPattern) {
                Matcher matcher = mPattern.matcher(temp);
                // Any text the pattern rejects loses its last character, e.g. "1.234" becomes
                // "1.23".
                if (!matcher.matches() && s.length() > 0) {
                    s.delete(s.length() - 1, s.length());
                }
            }
        }

        public enum Type {integer, decimal}
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
        //获取卡包信息
        HttpModelRP.bank_card_list(activity, user_id, new HttpModelRP.OnGetBankListListener() {
            @Override
            public void onSuccess(List<BankCardBean> bankCards) {
                bankCardBeans = bankCards;
                // Cleared first so an empty list leaves no card selected; otherwise the first card
                // becomes the default.
                currentBankCard = null;
                if (bankCardBeans.size() > 0) {
                    currentBankCard = bankCardBeans.get(0);
                    mCardNum = currentBankCard.getCard_num();
                }
                initCardView();
            }
        });

    }


    private void initCardView() {
        // Shows the bank name and the last four digits of the card number, e.g. "6222021234" gives
        // "1234"; substring needs a number at least four characters long.
        if (currentBankCard != null) {
            //绑定卡
            mTv_addCard.setText(currentBankCard.getBank_name() + getString(R.string.text_tail_number) +
                    currentBankCard.getCard_num().substring(currentBankCard.getCard_num().length() - 4) + ")");
            mTv_addCard.setTextColor(activity.getResources().getColor(R.color.gray_black_text_color));
            ImageLoaderUtils.load(mContext, mIv_addCard, currentBankCard.getLogo(),
                    BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));

            //限额
            mTv_limitDaily.setText(getString(R.string.text_daily_trading_limit) + currentBankCard.getCharge_limit() + getString(R.string.text_recharge_yuan));
        } else {
            // With no card, the row becomes a blue add-card prompt with a plus icon, and the limit
            // line shows the debit-card notice.
            mTv_addCard.setText(R.string.text_add_new_card_payment);
            mTv_addCard.setTextColor(activity.getResources().getColor(R.color.blue_color));
            mIv_addCard.setImageResource(R.mipmap.icon_add);
            //限额
            mTv_limitDaily.setText(R.string.text_currently_only_debit_cards_are_supported);
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_recharge;
    }


    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The statics are cleared only if they still belong to this instance, so destroying an
        // older RechargeActivity does not wipe views that a newer instance has already stored.
        if (mEt_inputMoney != null && mEt_inputMoney.getContext() == this) {
            mTv_recharge = null;
            mEt_inputMoney = null;
            mIv_delete = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_add_recharge_bank_card) {
            // The chooser's callback replaces both the selected card and mCardNum, then redraws
            // the card row.
            SelectBankCardDialog addBankCardDialog = new SelectBankCardDialog(mContext, new SelectBankCardDialog.BankCardDataListener() {
                @Override
                public void setBankCardData(BankCardBean bank_cardBean) {
                    currentBankCard = bank_cardBean;
                    mCardNum = currentBankCard.getCard_num();
                    initCardView();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", user_id);
            // The "recharge" flag of 1 is handed to the dialog together with the user id.
            bundle.putInt("recharge", 1);
            mFragmentHelper.showDialog(bundle, addBankCardDialog);
        } else if (v.getId() == R.id.tv_money_recharge) {
            showDiaolg();
        } else if (v.getId() == R.id.iv_recharge_delete_money) {
            // Clearing the text triggers the watcher, which hides the delete icon and restores the
            // inactive button look.
            mEt_inputMoney.setText("");
        }

    }

    /**
     * Runs from the password dialog's callback and repeats showDiaolg's checks before sending the
     * amount, card number, password and device id.
     */
    private void getRechargeData(String passWond) {
        if (TextUtils.isEmpty(mCardNum)) {//没绑定银行卡
            Toasts.show(activity, getString(R.string.text_please_select_recharge_bank_card));
            return;
        }
        if (TextUtils.isEmpty(getMoney())) {
            Toasts.show(activity, getString(R.string.text_please_enter_the_recharge_amount));
            return;
        }
        LoadingDialogUtils.showNoText(activity);
        // The watcher keeps the text to digits with an optional point, so it parses, e.g. "12."
        // gives 12.0.
        HttpModelRP.recharge(activity, user_id, Double.parseDouble(getMoney()), mCardNum, passWond, AppUtils.getDeviceId(), new OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LoadingDialogUtils.dismissDialog_ios();
                // rechargeDialog was assigned in showDiaolg before its password callback could
                // lead here.
                rechargeDialog.dismiss();
                Toasts.show(activity, getString(R.string.text_recharge_successful), true);
                KXRedPacketClient.openWallet(activity, user_id + "");
            }

            @Override
            public void onFailure(String error, Messages message, int code) {
                LoadingDialogUtils.dismissDialog_ios();
                // An error whose text contains the "try again tomorrow" string opens a one-button
                // dialog and returns before the error toast.
                if (error.contains(getString(R.string.text_try_again_tomorrow))) {
                    oneSelectDialog = new OneSelectDialog(new OneSelectDialog.OneSelectListener() {
                        @Override
                        public void setOneSelectClick() {
                            LoadingDialogUtils.dismissDialog_ios();
                            oneSelectDialog.dismiss();
                        }
                    }, mContext);
                    //设置提示内容的字符串
                    Bundle bundle = new Bundle();
                    bundle.putString("dialog_info", getString(R.string.text_withdraw_input_pwd_beyond_5));
                    bundle.putString("dialog_confirm_btn", getString(R.string.text_ok));
                    mFragmentHelper.showDialog(bundle, oneSelectDialog);
                    return;
                } else if (message.getError_code().equals("need_verify_err")) {//需要去验证
                    StartActivity startActivity = new StartActivity(activity, CheckInActivity.class);
                    startActivity.putExtra("user_id", user_id);
                    startActivity.putExtra("from_where", from_where);
                    startActivity.startActivity();
                } else if (message.getError_code().equals("ali_verify_err")) {//阿里云验证失败
                    Toasts.show(activity, getString(R.string.text_authentication_failed), false);
                }
                Toasts.show(activity, error);
            }
        });
    }

    private void showDiaolg() {
        if (TextUtils.isEmpty(mCardNum)) {//没绑定银行卡
            Toasts.show(activity, getString(R.string.text_please_select_recharge_bank_card));
            return;
        }
        if (TextUtils.isEmpty(getMoney())) {
            Toasts.show(activity, getString(R.string.text_please_enter_the_recharge_amount));
            return;
        }

        // A new dialog is built each time; the field keeps the latest one so the success handler
        // can dismiss it.
        rechargeDialog = new RechargeDialog(activity);
        rechargeDialog.setOnPassWordResultListener(new OnPassWordAndPayTypeResultListener() {
            @Override
            public void toConfirmCode(String passWord) {
                getRechargeData(passWord);
            }
        });
        Bundle bundle = new Bundle();
        // The amount is passed to the dialog as a double.
        bundle.putDouble("money", Double.parseDouble(getMoney()));
        mFragmentHelper.showDialog(bundle, rechargeDialog);
    }
}
