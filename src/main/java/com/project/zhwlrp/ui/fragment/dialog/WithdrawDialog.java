/*
 * Shows a centered dialog where the user enters a payment password to confirm a withdrawal, along
 * with the net amount and the service fee. setupView finds the views, opens the soft keyboard and
 * hands each finished password to OnPassWordResultListener. setupData then reads the amount,
 * per-mille rate and fixed fee from its bundle and fills in the text. onDismiss releases the
 * password view's focus.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quararia.base.utils.FileLog;
import com.quararia.base.utils.LoadingDialogUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.interfaces.OnPassWordResultListener;

import custom.view.PswInputView;

import utils.DoubleCompare;
import utils.Utility;

import wd.android.util.util.UIUtils;

public class WithdrawDialog extends MyBaseDialog {

    private Context mContext;
    private PswInputView mPlv_withdrawPsd;
    private TextView mTv_withdrawMoney;
    private TextView mTv_serviceFeeRate;
    /**
     * Optional; when unset, a finished password is cleared and dropped.
     */
    private OnPassWordResultListener onPassWordResultListener;
    private double money = 0;

    public void setOnPassWordResultListener(OnPassWordResultListener onPassWordResultListener) {
        this.onPassWordResultListener = onPassWordResultListener;
    }

    public WithdrawDialog(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_withdraw_input_pay_pwd;
    }

    @Override
    public int getTheme() {
        return MyBaseDialog.MYTHEME4;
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
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

    @Override
    public void setupView(View mView, Bundle savedInstanceState) {
        setDialogSize(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTv_withdrawMoney = UIUtils.findView(mView, R.id.tv_withdraw_money);
        mTv_serviceFeeRate = UIUtils.findView(mView, R.id.tv_service_fee_rate);
        mPlv_withdrawPsd = UIUtils.findView(mView, R.id.psw_input_pay_pwd_withdraw);
        ImageView iv_withdraw_close = UIUtils.findView(mView, R.id.iv_withdraw_close);
        iv_withdraw_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing also dismisses any loading indicator still showing.
                LoadingDialogUtils.dismissDialog_ios();
                dismiss();
            }
        });
        //弹软键盘
        Utility.showSoftInput(mContext, mPlv_withdrawPsd);
        mPlv_withdrawPsd.setFocusable(true);
        mPlv_withdrawPsd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // The entered digits are cleared before the result is passed on, so a retry starts
                // from an empty field.
                mPlv_withdrawPsd.clearResult();
                if (onPassWordResultListener != null) {
                    onPassWordResultListener.toConfirmPsd(result);
                }
            }
        });

        // Focus is requested on a 300 ms delay through the view's message queue, after the current
        // setup pass has finished.
        mPlv_withdrawPsd.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlv_withdrawPsd.focus();
            }
        }, 300);
    }

    private void setDialogSize(View view, int width, int height) {
        LinearLayout ll_dialog_root_view = view.findViewById(R.id.ll_input_rp_pay_pwd);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        ll_dialog_root_view.setLayoutParams(params);
    }

    @Override
    public void setupData(Bundle extras) {
        money = extras.getDouble("withdraw_money");

        int rate = extras.getInt("service_fee_rate");//手续费比例（千分比）
        double fix_service = extras.getDouble("fix_service");//单笔固定手续费
        // Per-mille rate turned into a fraction, e.g. rate 6 gives 0.006.
        double service_fee_tag = rate / 1000d;

        //手续费 = 金额 × 比例 + 单笔固定手续费
        double service_fee = DoubleCompare.getPoint2(money * service_fee_tag) + fix_service;
        double service_fee2 = DoubleCompare.getPoint2(money * service_fee_tag);
        FileLog.e(service_fee2 + "====");
        // The net amount is the gross amount minus the whole fee; with money 100, rate 6 and
        // fix_service 2 the proportional part is 0.6 before getPoint2, the fee about 2.6 and the
        // net about 97.4.
        double withdraw_money = money - service_fee;

        Typeface tf = Typeface.create("fonts/DIN-Medium-2.ttf", Typeface.BOLD);
        mTv_withdrawMoney.setTypeface(tf);
        mTv_withdrawMoney.setText(DoubleCompare.getPoint2(withdraw_money) + "");
        // The fee line shows the fee, the amount, the rate as a percent (rate / 10, so 6 becomes
        // 0.6%) and the fixed fee per transaction.
        mTv_serviceFeeRate.setText(DoubleCompare.getPoint2(service_fee) + "元(" +
                DoubleCompare.getPoint2(money) +
                "*" + rate / 10d + "%+" +
                fix_service + "元/笔)");
        FileLog.e(DoubleCompare.getPoint2(service_fee) + "元(" +
                DoubleCompare.getPoint2(money) +
                "*" + rate / 10d + "%+" +
                fix_service + "元/笔)==" + service_fee +
                "==" + service_fee +
                "(" + DoubleCompare.getPoint2(money) + "*" + DoubleCompare.getPoint1(rate / 10d) + "%)");
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dialog can be dismissed before setupView has run, so the null check avoids touching
        // an unset view.
        if (mPlv_withdrawPsd != null) {
            mPlv_withdrawPsd.unfocus();
        }
    }

}
