/*
 * Shows a centered payment dialog with the amount and the chosen pay method. It takes either a
 * typed payment password or a tap on a submit button, depending on the usePwd flag. setupData
 * reads money, usePwd and accountBean from its bundle, then calls usePwd to switch between the
 * password view with the soft keyboard and the submit button. Each user action reaches
 * OnPassWordAndPayTypeResultListener with the current pay_type and card_num: a finished password,
 * a submit tap, a code request, or a request to set up fingerprint. The method row opens
 * SelectPayWayDialog, whose choice updates pay_type, card_num and the method label, and a Handler
 * countdown in current_time throttles code requests.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.interfaces.OnPassWordAndPayTypeResultListener;

import custom.view.PswInputView;

import top.androidman.SuperButton;

import utils.FingerUtils;
import utils.Utility;

import wd.android.util.util.UIUtils;

/**
 * 输入支付的输入密码框
 */


public class InputPayPwdDialog extends MyBaseDialog implements View.OnClickListener {
    private Context mContext;
    /**
     * 1 means balance, and any other value is labelled as a bank card; callbacks pass the value on
     * unchanged.
     */
    private int pay_type = 1;
    private BankCardBean card_num;
    private double money = 0.0D;
    /**
     * Set to the inverse of usePwd in setupData. While true, the fingerprint setup hint stays
     * hidden.
     */
    private boolean fingerIsSettted;
    private AccountBean accountBean;
    private boolean usePwdFlag;
    private ImageView mIv_sendRpClose;
    private LinearLayout mRl_sendRpCost;
    TextView mTv_sendUpMoney;
    TextView tv_balance_method;
    SuperButton tv_submit;
    TextView tv_finger_tips;
    double amount;
    PswInputView mPiV_payPwd;
    TextView tv_code_tips;
    TextView tv_time_restart;
    /**
     * Countdown seconds. 60 means idle, and a code request starts a countdown only at 60.
     */
    public int current_time = 60;
    OnPassWordAndPayTypeResultListener onPassWordResultListener;
    /**
     * Each tick calls loop, which reposts this runnable until current_time reaches zero.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loop();
        }
    };
    private Handler handler = new Handler();

    public InputPayPwdDialog(Context context) {
        this.mContext = context;
        pay_type = 1;//默认是余额支付
        card_num = new BankCardBean();
    }

    public void setOnPassWordResultListener(OnPassWordAndPayTypeResultListener onPassWordResultListener) {
        this.onPassWordResultListener = onPassWordResultListener;
    }


    @Override
    public int getTheme() {
        return MyBaseDialog.MYTHEME4;
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // Wrap-content on both axes, so the layout decides the size.
        setDialogSize(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mIv_sendRpClose = UIUtils.findView(view, R.id.iv_send_rp_close);
        mIv_sendRpClose.setOnClickListener(this);
        mTv_sendUpMoney = UIUtils.findView(view, R.id.tv_send_rp_money);
        tv_submit = UIUtils.findView(view, R.id.tv_submit);
        tv_finger_tips = view.findViewById(R.id.tv_finger_tips);
        tv_code_tips = UIUtils.findView(view, R.id.tv_code_tips);
        tv_time_restart = UIUtils.findView(view, R.id.tv_time_restart);
        mRl_sendRpCost = UIUtils.findView(view, R.id.ll_extra_send_rp_cost);
        mRl_sendRpCost.setOnClickListener(this);
        tv_balance_method = view.findViewById(R.id.tv_balance_method);
        mPiV_payPwd = UIUtils.findView(view, R.id.psw_input_pay_pwd);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPassWordResultListener != null) {
                    // The submit tap is the path used when no password is typed, and the listener
                    // gets only the pay type and card.
                    onPassWordResultListener.payUserFinger(pay_type, card_num);
                }
            }
        });
        tv_time_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPassWordResultListener != null) {
                    // Ignored while a countdown runs. Otherwise it asks for a code and runs the
                    // first tick at once, turning 60 into 59.
                    if (current_time == 60) {
                        onPassWordResultListener.toSendCode(pay_type, card_num);
                        loop();
                    }
                }
            }
        });
        /**
         * 去设置指纹
         */
        tv_finger_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, and the listener then leads to fingerprint setup.
                dismiss();
                if (onPassWordResultListener != null) {
                    onPassWordResultListener.goSetFinger();
                }
            }
        });
    }

    private void showSoftInputPsd() {
        // Called from usePwd and after a pay method change. Each call sets a fresh InputCallBack,
        // replacing the previous one.
        Utility.showSoftInput(mContext, mPiV_payPwd);
        mPiV_payPwd.setFocusable(true);
        // 密码输入完成监听
        mPiV_payPwd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                //下列逻辑是不是重复了啊？
                mPiV_payPwd.clearResult();
                // The result is cleared before the callback so the password can be typed again.
                // Both pay types pass the same three values.
                if (onPassWordResultListener != null) {
                    if (pay_type == 1) {//余额支付
                        onPassWordResultListener.toSendRp(result, pay_type, card_num);
                    } else {//银行卡支付
                        onPassWordResultListener.toSendRp(result, pay_type, card_num);
                    }
                }
            }
        });
        mPiV_payPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPiV_payPwd.focus();
            }
        }, 300);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops any running countdown and resets it to idle so a reopened dialog can request a
        // code at once. The password view also gives up focus.
        handler.removeCallbacks(runnable);
        current_time = 60;
        if (mPiV_payPwd != null) {
            mPiV_payPwd.unfocus();
        }
    }

    @Override
    public void setupData(Bundle savedInstanceState) {

        // The bundle must be non-null and must hold an accountBean, since its amount is read
        // without a check. usePwd defaults to true.
        money = savedInstanceState.getDouble("money");
        usePwdFlag = savedInstanceState.getBoolean("usePwd", true);
        fingerIsSettted = !usePwdFlag;
        accountBean = (AccountBean) savedInstanceState.getSerializable("accountBean");
        amount = accountBean.getAmount();
        // The label reads as the balance text, then the amount, then the currency text.
        tv_balance_method.setText(getString(R.string.text_balance_) + amount + getString(R.string.text_yuan_));
        mTv_sendUpMoney.setText(money + "");
        usePwd(usePwdFlag);
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_send_rp_input_pay_pwd;
    }

    /**
     * di设置dialog大小
     */
    private void setDialogSize(View v, int w, int h) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        LinearLayout share_rl = (LinearLayout) v.findViewById(R.id.ll_input_rp_pay_pwd);
        share_rl.setLayoutParams(layoutParams);
    }

    @Override
    public boolean cancelable() {
        return true;
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    /**
     * Public so callers can switch modes later, and the null checks skip views not yet found. True
     * shows the password view and keyboard and hides submit; false does the reverse.
     */
    public void usePwd(boolean flag) {
        usePwdFlag = flag;
        if (tv_submit != null) {
            if (usePwdFlag) {
                tv_submit.setVisibility(View.GONE);
            } else {
                tv_submit.setVisibility(View.VISIBLE);
            }
        }
        if (mPiV_payPwd != null) {
            if (usePwdFlag) {
                    mPiV_payPwd.setVisibility(View.VISIBLE);
                    showSoftInputPsd();
            } else {
                mPiV_payPwd.setVisibility(View.GONE);
            }
        }
        // The fingerprint hint changes only when the device reports fingerprint available;
        // otherwise its visibility is left as it was.
        if(tv_finger_tips!=null&&FingerUtils.checkAvailable(mContext,false)){
            if(!fingerIsSettted){
                tv_finger_tips.setVisibility(View.VISIBLE);
            }else{
                tv_finger_tips.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_send_rp_close) {
            this.dismiss();
        } else if (v.getId() == R.id.ll_extra_send_rp_cost) {//支付方式
            SelectPayWayDialog dialog = new SelectPayWayDialog(mContext, mPiV_payPwd);
            dialog.setOnCardSelectListener(new SelectPayWayDialog.OnCardSelectListener() {
                @Override
                public void onSelect(int payType, final BankCardBean card) {
                    // A new method hides the code prompt and the restart link before the label is
                    // redrawn.
                    tv_time_restart.setVisibility(View.GONE);
                    tv_code_tips.setVisibility(View.GONE);
                    pay_type = payType;
                    card_num = card;
                    if (usePwdFlag) {//如果设置了支付密码就是输入，如果没有设置支付密码就是点击
                        showSoftInputPsd();
                    }
                    //支付类型
                    if (pay_type == 1) {//余额支付
                        tv_balance_method.setText(getString(R.string.text_balance_) + amount + getString(R.string.text_yuan_));
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_yue_pay_password);
                        // The icon is a square sized to the label's current height, which is 0 if
                        // the label has not been laid out yet.
                        drawable.setBounds(0, 0, tv_balance_method.getHeight(), tv_balance_method.getHeight());
                        tv_balance_method.setCompoundDrawables(drawable, null, null, null);
                    } else {//银行卡支付
                        String card_number = "";
                        // Only numbers longer than four characters are cut to their last four, so
                        // "6222021234" shows "1234". Shorter or empty numbers show nothing.
                        if (!TextUtils.isEmpty(card.getCard_num()) && card.getCard_num().length() > 4) {
                            card_number = card.getCard_num();
                            card_number = card_number.substring(card_number.length() - 4);
                        }
                        tv_balance_method.setText(card.getBank_name() + getString(R.string.text_num_last) + card_number + "）");
                        if (TextUtils.isEmpty(card.getLogo())) {
                            tv_balance_method.setCompoundDrawables(null, null, null, null);
                        } else {
                            // The logo arrives through an image loader target and is set, square
                            // to the label's height, once it is ready.
                            ImageLoaderUtils.load(mContext, new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    resource.setBounds(0, 0, tv_balance_method.getHeight(), tv_balance_method.getHeight());
                                    tv_balance_method.setCompoundDrawables(resource, null, null, null);
                                }
                            }, card.getLogo(), BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));
                        }
                    }
                }
            });
            // The picker opens with this dialog's own arguments.
            mFragmentHelper.showDialog(getArguments(), dialog);
        }
    }

    private void setTimeText() {
        // Below 60 the link shows the seconds left followed by a suffix text, such as 59 plus the
        // retry text. At 60 it offers to get a code.
        if (current_time < 60) {
            tv_time_restart.setText(current_time + getString(R.string.text_second_after_again));
        } else {
            tv_time_restart.setText(getString(R.string.text_get_phone_code));
        }
    }

    private void loop() {
        if (handler != null) {
            // Counts down from 59 to 1 with one repost per second. At 0 the count goes back to 60
            // without a repost, which ends the countdown and restores the request text.
            current_time--;
            if (current_time == 0) {
                current_time = 60;
            } else {
                handler.postDelayed(runnable, 1000);
            }
            setTimeText();
        }
    }

}
