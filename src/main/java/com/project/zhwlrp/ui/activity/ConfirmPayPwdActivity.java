/*
 * Second step of entering a payment password. It reads the first entry and the mode from intent
 * extras, then acts when the input view reports a finished entry. If a bank card bean was passed,
 * the entry is sent straight to the unbind request without comparing it to the first entry.
 * Otherwise the two entries must match, and isSafePwd chooses between setting a new password and
 * resetting one with the phone code. Each request's callback shows a toast and either finishes,
 * moves to another screen, opens the wallet, or leaves the screen open for a retry.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.global.Tag;
import com.project.zhwlrp.rpclient.KXRedPacketClient;

import custom.view.PswInputView;

import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

/**
 * 确认交易密码
 */
public class ConfirmPayPwdActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Assigned in initData and read in initView for the soft keyboard, so initData has to run
     * before initView.
     */
    private Context mContext;
    private PswInputView mPiv_confirmPayPwd;
    /**
     * Defaults to 0 when the extra is missing. setPayPsd sends nothing for 0, but the unbind and
     * reset requests send it as it is.
     */
    private int user_id;
    /**
     * Only modifyPayPsd uses this, passing it to reset_pwd together with the new password.
     */
    private String mPhoneCode;
    /**
     * The first entry. Only the set and modify branches compare against it; the unbind branch
     * ignores it.
     */
    private String in_user_pwd;
    /**
     * Being non-null overrides both flags below and selects unbind mode.
     */
    private BankCardBean bankCardBean;
    private boolean isSafePwd;
    /**
     * Only checked after a successful set: true goes to SafeSetActivity, false opens the wallet.
     */
    private boolean isSetFinger;

    @Override
    public void initData(final Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_confirm_pwd_pay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // Closes any loading dialog that is still showing when this screen opens.
        LoadingDialogUtils.dismissDialog_ios();

        Intent intent = getIntent();
        in_user_pwd = intent.getStringExtra("user_pwd");
        user_id = intent.getIntExtra("user_id", 0);
        mPhoneCode = intent.getStringExtra("mPhoneCode");
        // getSerializableExtra returns null when the extra is absent, and that null is what keeps
        // this screen out of unbind mode.
        bankCardBean = (BankCardBean) intent.getSerializableExtra("bankBean");
        isSafePwd = intent.getBooleanExtra(Tag.isSetSafePwd, false);
        isSetFinger = intent.getBooleanExtra(Tag.isFingerSet, false);
        String titleLeft = intent.getStringExtra("pay_pwd_title2");
        String titleLeft_info = intent.getStringExtra("sub_pay_pwd_title2");
        String titleLeft_info_again = intent.getStringExtra("sub2_pay_pwd_title2");

        final TextView mCenter_tv_title = UIUtils.findView(view, R.id.middleTitle);
        mCenter_tv_title.setText(titleLeft);

        LinearLayout mLeft_layout = UIUtils.findView(view, R.id.ll_back);// 返回按钮
        mLeft_layout.setOnClickListener(this);
        TextView mLeft_tv_title = UIUtils.findView(view, R.id.leftTitle); // 左边标题
        mLeft_tv_title.setBackgroundResource(R.mipmap.back);

        TextView tv_confirm_pwd = UIUtils.findView(view, R.id.tv_confirm_pwd);
        tv_confirm_pwd.setText(titleLeft_info);
        TextView tv_confirm_pwd_again = UIUtils.findView(view, R.id.tv_confirm_pwd_again);
        tv_confirm_pwd_again.setText(titleLeft_info_again);
        mPiv_confirmPayPwd = UIUtils.findView(view, R.id.piv_confirm_pay_pwd);
        Utility.showSoftInput(mContext, mPiv_confirmPayPwd);

        mPiv_confirmPayPwd.setInputCallBack(new PswInputView.InputCallBack() {

            @Override
            public void onInputFinish(String result) {

                // The field is cleared before branching, so after a mismatch or a failed request
                // the next attempt starts empty. The entry itself is already held in result.
                mPiv_confirmPayPwd.clearResult();

                // This check comes first, so a card bean wins even if isSafePwd is also set.
                if (bankCardBean != null) {  //解绑银行卡
                    unBindBankCard(result);
                    return;
                }
                //1.设置/修改安全密码
                if (isSafePwd) {   //设置
                    // Example: first entry "123456" and second entry "123457" produce the mismatch
                    // toast, no request is sent, and the user types again in the cleared field.
                    if (in_user_pwd.equals(result)) {

                        setPayPsd(result);
                        return;
                    } else {
                        Toasts.show(activity, getString(R.string.text_input_two_not_same));
                        return;
                    }
                } else {   //修改
                    if (in_user_pwd.equals(result)) {

                        modifyPayPsd(result);

                    } else {
                        Toasts.show(activity, getString(R.string.text_input_two_not_same));
                    }
                }
            }
        });

        // Moves focus to the field 300 ms after setup instead of during initView.
        mPiv_confirmPayPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPiv_confirmPayPwd.focus();
            }
        }, 300);
    }

    /**
     * Shows a loading dialog that both callbacks dismiss. On success it posts a new AccountBean on
     * the event bus and finishes. On failure it shows the server's message and stays open, so the
     * user can retry.
     */
    private void unBindBankCard(String passWd) {
        LoadingDialogUtils.showNoText(activity);
        HttpModelRP.unbind_bank_card(activity, user_id, bankCardBean.getCard_num(), passWd, new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialogUtils.dismissDialog_ios();
                Toasts.show(activity, getString(R.string.text_unbind_success), true);
                EventBusUtils.post(new AccountBean());
                finish();
            }

            @Override
            public void onFailure(String message, int errorCode) {
                LoadingDialogUtils.dismissDialog_ios();
                Toasts.show(activity, message);
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void setPayPsd(String psd) {
        // Does nothing at all, with no toast, for an empty password or a user_id of 0. Unlike the
        // unbind path, no loading dialog is shown, and neither callback finishes this activity.
        if (!TextUtils.isEmpty(psd)) {
            if (user_id != 0) {
                HttpModelRP.wallet_pwd(activity, user_id, psd, new OnResultListener() {
                    @Override

                    public void onSuccess(String response) {

                        Toasts.show(mContext, getString(R.string.text_pay_psd_set_success), true);

                        //指纹授权
                        if (isSetFinger) {
                            Intent intent = new Intent(activity, SafeSetActivity.class);
                            // With CLEAR_TOP, if SafeSetActivity is already in the task, the
                            // activities above it, this one included, are removed instead of a
                            // second copy being stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            // The wallet is opened with the numeric user id converted to a string.
                            KXRedPacketClient.openWallet(activity, String.valueOf(user_id));
                        }

                    }

                    @Override
                    public void onFailure(String message, int errorCode) {
                        // A fixed failure text is shown here, whereas the unbind and reset
                        // failures show the server's message.
                        Toasts.show(mContext, getString(R.string.text_pay_pwd_set_fail));
                    }

                });
            }
        }
    }


    /**
     * 修改交易密码（改/忘记）
     */
    private void modifyPayPsd(String psd) {
        // Resets the password with the phone code received from the earlier screen. Success opens
        // the wallet; failure shows the server message and keeps this screen open.
        HttpModelRP.reset_pwd(activity, user_id, mPhoneCode, psd, new OnResultListener() {
            @Override
            public void onSuccess(String response) {
                Toasts.show(mContext, getString(R.string.text_pay_psd_modify_success), true);

                KXRedPacketClient.openWallet(activity, String.valueOf(user_id));


            }

            @Override
            public void onFailure(String message, int errorCode) {
                Toasts.show(activity, message);
            }
        });
    }


    /**
     * This screen uses no presenter.
     */
    @Override
    public BasePresenter getPresenter(BasePresenter mPresenter) {
        return null;
    }


}
