/*
 * Builds a wallet top-up dialog that shows the amount from the "money" argument and collects
 * either a payment password or a bank-card verification code. A fully entered password goes to
 * toConfirmCode, while the submit button and the resend label call toSendCode with the current pay
 * type and card. A Handler-driven countdown kept in current_time blocks resending for 59 seconds
 * and is reset in onDismiss. Choosing a payment way through SelectPayWayDialog switches between
 * the password input for balance and the submit button for a card, and updates the method label.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.interfaces.OnPassWordAndPayTypeResultListener;
import com.project.zhwlrp.utils.BankLogoUtils;

import custom.view.PswInputView;

import top.androidman.SuperButton;

import utils.Utility;

import wd.android.util.util.UIUtils;

//钱包充值输入支付密码弹窗

public class RechargeDialog extends MyBaseDialog implements View.OnClickListener {
    TextView tv_balance_method;//余额
    SuperButton tv_submit;
    TextView tv_code_tips;
    TextView tv_time_restart;
    private ImageView mIv_sendRpClose;
    double amount;
    TextView mTv_sendUpMoney;
    //支付方式选择布局
    private LinearLayout mRl_sendRpCost;
    //支付密码输入
    PswInputView mPiV_payPwd;
    private Context mContext;
    OnPassWordAndPayTypeResultListener onPassWordResultListener;
    private int pay_type = 1;//1表示用余额付款，其他表示用银行卡付款
    private BankCardBean card_num;

    public void setOnPassWordResultListener(OnPassWordAndPayTypeResultListener listener) {
        onPassWordResultListener = listener;
    }

    private double money = 0.0;
    /**
     * 60 means idle: the resend label only acts at 60, and the countdown runs while the value is
     * below 60.
     */
    public int current_time = 60;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loop();
        }
    };


    /* 再次发送计时 */
    private void loop() {
        // Each call counts down one second and, unless the count reaches 0, posts itself again a
        // second later. At 0 the count resets to 60 and nothing more is posted. Starting from 60,
        // the label shows 59 down to 1, then the get-code text.
        if (handler != null) {
            current_time--;
            if (current_time == 0) {
                current_time = 60;
            } else {
                handler.postDelayed(runnable, 1000);
            }
            setTimeText();
        }
    }

    private Handler handler = new Handler();

    /**
     * Pay type starts as balance and card_num as an empty BankCardBean, so toSendCode gets a
     * non-null card until a selection replaces it.
     */
    public RechargeDialog(Context context) {
        mContext = context;
        pay_type = 1;
        card_num = new BankCardBean();
    }

    @Override
    public int getTheme() {
        return MYTHEME4;
    }

    @Override
    public void setupView(View mRootView, Bundle savedInstanceState) {
        //设置Dialog尺寸
        setDialogSize(mRootView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mIv_sendRpClose = (ImageView) UIUtils.findView(mRootView, R.id.iv_send_rp_close);
        mIv_sendRpClose.setOnClickListener(this);
        mTv_sendUpMoney = (TextView) UIUtils.findView(mRootView, R.id.tv_send_rp_money);
        tv_submit = (SuperButton) UIUtils.findView(mRootView, R.id.tv_submit);
        tv_code_tips = (TextView) UIUtils.findView(mRootView, R.id.tv_code_tips);
        tv_time_restart = (TextView) UIUtils.findView(mRootView, R.id.tv_time_restart);
        mRl_sendRpCost = (LinearLayout) UIUtils.findView(mRootView, R.id.ll_extra_send_rp_cost);
        mRl_sendRpCost.setOnClickListener(this);
        // The payment-way row is hidden, so its click handler only runs if the row is made
        // visible.
        mRl_sendRpCost.setVisibility(View.GONE);
        tv_balance_method = mRootView.findViewById(R.id.tv_balance_method);
        mPiV_payPwd = (PswInputView) UIUtils.findView(mRootView, R.id.psw_input_pay_pwd);
        mPiV_payPwd.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) UIUtils.findView(mRootView, R.id.tv_title);
        ((TextView) mRootView.findViewById(R.id.tv_msg_name)).setText(getString(R.string.text_wallet_recharge));
        Utility.showSoftInput(mContext, mPiV_payPwd);
        mPiV_payPwd.setFocusable(true);
        mPiV_payPwd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // The input is cleared before the callback, so the box is empty for another
                // attempt whatever the listener does.
                mPiV_payPwd.clearResult();
                if (onPassWordResultListener != null) {
                    onPassWordResultListener.toConfirmCode(result);
                }
            }
        });
        mPiV_payPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPiV_payPwd.focus();
            }
        }, 300);
        //发送动态验证码
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onPassWordResultListener != null) {
                    onPassWordResultListener.toSendCode(pay_type, card_num);
                }
            }
        });
        tv_time_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPassWordResultListener != null) {
                    // Only an idle counter (60) sends a code and starts the countdown, so taps
                    // during the countdown are ignored.
                    if (current_time == 60) {
                        onPassWordResultListener.toSendCode(pay_type, card_num);
                        loop();
                    }
                }

            }
        });

    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops pending ticks and resets the counter so that a reopened dialog can send a code
        // straight away.
        handler.removeCallbacks(runnable);
        current_time = 60;
        if (mPiV_payPwd != null) mPiV_payPwd.unfocus();
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void setupData(Bundle bundle) {
        // Arguments must be set, since a null bundle throws here; a missing key yields 0.0. The
        // value is shown as Double's default text, e.g. 100 becomes 100.0.
        money = bundle.getDouble("money");
        mTv_sendUpMoney.setText(money + "");
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_send_rp_input_pay_pwd;
    }

    //动态设置弹出窗口大小
    private void setDialogSize(View mRootView, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mRootView.findViewById(R.id.ll_input_rp_pay_pwd).setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        //关闭弹窗
        if (v.getId() == R.id.iv_send_rp_close) {
            dismiss();
        } else if (v.getId() == R.id.ll_extra_send_rp_cost) {
            //选择支付方式
            SelectPayWayDialog payDialog = new SelectPayWayDialog(mContext, mPiV_payPwd);
            payDialog.setOnCardSelectListener(new SelectPayWayDialog.OnCardSelectListener() {
                @Override
                public void onSelect(int _pay_coin, BankCardBean card) {
                    // All payment-specific views are hidden first, then only the one for the
                    // chosen type is shown: the password box for type 1, the submit button
                    // otherwise.
                    tv_time_restart.setVisibility(View.GONE);
                    tv_code_tips.setVisibility(View.GONE);
                    tv_submit.setVisibility(View.GONE);
                    mPiV_payPwd.setVisibility(View.GONE);
                    pay_type = _pay_coin;
                    card_num = card;
                    if (pay_type == 1) {
                        //余额
                        mPiV_payPwd.setVisibility(View.VISIBLE);
                        tv_balance_method.setText("余额(" + amount + "元)");
                        Drawable start = mContext.getResources().getDrawable(R.mipmap.icon_yue_pay_password);
                        // setCompoundDrawables needs explicit bounds; a square the height of the
                        // label, e.g. 48 by 48 px for a 48 px label, keeps the icon level with the
                        // text.
                        start.setBounds(0, 0, tv_balance_method.getHeight(), tv_balance_method.getHeight());
                        tv_balance_method.setCompoundDrawables(start, null, null, null);
                    } else {
                        //银行卡
                        tv_submit.setVisibility(View.VISIBLE);
                        String last4num = "";
                        // Only numbers longer than four characters are trimmed, e.g.
                        // 6222020000001234 gives 1234; four or fewer characters leave it empty.
                        if (!TextUtils.isEmpty(card.getCard_num()) && card.getCard_num().length() > 4)
                            last4num = card.getCard_num().substring(card.getCard_num().length() - 4);
                        tv_balance_method.setText(card.getBank_name() + getString(R.string.text_num_last) + last4num + "）");
                        Drawable start = mContext.getResources().getDrawable(BankLogoUtils.get(card.getBank_id()));
                        start.setBounds(0, 0, tv_balance_method.getHeight(), tv_balance_method.getHeight());
                        tv_balance_method.setCompoundDrawables(start, null, null, null);
                    }
                }
            });
            // The selection dialog receives this dialog's own arguments.
            mFragmentHelper.showDialog(getArguments(), payDialog);
        }
    }

    private void setTimeText() {
        // Below 60 the label shows the remaining seconds followed by a suffix string; at 60 it
        // shows the request-code text.
        if (current_time < 60) {
            tv_time_restart.setText(current_time + getString(R.string.text_second_after_again));
        } else {
            tv_time_restart.setText(getString(R.string.text_get_phone_code));
        }
    }


    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelable() {
        // Back key and outside touch cancel this dialog, which dismisses it and runs the onDismiss
        // cleanup of the countdown.
        return true;
    }

}
