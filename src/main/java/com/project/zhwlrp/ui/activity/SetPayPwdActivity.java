/*
 * First step of setting or changing the pay password. A PswInputView collects the digits; when
 * entry finishes, the MD5 of the input is saved in shared preferences under "pay_password" and
 * ConfirmPayPwdActivity is started with the plain input as "user_pwd". The titles and the
 * isSetSafePwd and isFingerSet flags come from the launching intent, and isSafePwd chooses which
 * titles and extras go to the next screen. initData sets mContext and user_id, which the input
 * callback later reads.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.encry.MD5Util;
import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.global.Tag;
import com.project.zhwlrp.utils.SharedPreferencesUtils;

import custom.view.PswInputView;

import utils.Utility;

import wd.android.util.util.UIUtils;

/**
 * 功能：设置支付密码
 */

public class SetPayPwdActivity extends MyBaseActivity implements View.OnClickListener {

    private PswInputView mPiv_setPayPwd;
    private Context mContext;
    /**
     * When true, the next screen gets the "set" title and the fingerprint flag; when false, it
     * gets the "modify" title and the phone code.
     */
    private boolean isSafePwd;
    private boolean isSetFinger;
    /**
     * Read in initData with its own current value, 0, as the default, so a missing extra leaves it
     * at 0.
     */
    private int user_id;
    /**
     * Forwarded only in the modify branch.
     */
    private String mPhoneCode;

    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        Intent intent = getIntent();
        mPhoneCode = intent.getStringExtra("mPhoneCode");
        String pay_pwd_title = intent.getStringExtra("pay_pwd_title");
        String sub_pay_pwd_title = intent.getStringExtra("sub_pay_pwd_title");
        String sub2_pay_pwd_title = intent.getStringExtra("sub2_pay_pwd_title");
        isSafePwd = intent.getBooleanExtra(Tag.isSetSafePwd, false);//是否设置安全密码
        isSetFinger = intent.getBooleanExtra(Tag.isFingerSet, false);//是否开通了指纹

        TextView titleView = (TextView) UIUtils.findView(inflate, R.id.middleTitle);
        titleView.setText(pay_pwd_title);


        LinearLayout ll_back = (LinearLayout) UIUtils.findView(inflate, R.id.ll_back);
        ll_back.setOnClickListener(this);

        TextView back = (TextView) UIUtils.findView(inflate, R.id.leftTitle);
        back.setBackgroundResource(R.mipmap.back);

        TextView tv_set_pwd_title = (TextView) UIUtils.findView(inflate, R.id.tv_set_pwd_title);
        tv_set_pwd_title.setText(sub_pay_pwd_title);


        mPiv_setPayPwd = (PswInputView) UIUtils.findView(inflate, R.id.piv_set_pay_pwd);
        Utility.showSoftInput(mContext, mPiv_setPayPwd);


        TextView tv_sub2_title = (TextView) UIUtils.findView(inflate, R.id.tv_sub2_title);
        tv_sub2_title.setText(sub2_pay_pwd_title);
        mPiv_setPayPwd.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // Clears the entered digits before moving on, so coming back to this screen shows
                // an empty input.
                mPiv_setPayPwd.clearResult();
                LoadingDialogUtils.show(mContext);
                // Only the MD5 digest is written to preferences; the plain value leaves this
                // screen only in the intent extra.
                SharedPreferencesUtils.saveString(mContext, "pay_password", MD5Util.getMD5(result));
                Intent intent = new Intent(getApplicationContext(), ConfirmPayPwdActivity.class);
                // Both branches send the same confirm subtitles, user_id, the raw input and
                // isSetSafePwd; they differ in the main title and one extra.
                if (isSafePwd) {
                    intent.putExtra("pay_pwd_title2", getString(R.string.text_set_pay_psd));//设置支付密码
                    intent.putExtra("sub_pay_pwd_title2", getString(R.string.text_pwd_confirm));//确认密码
                    intent.putExtra("sub2_pay_pwd_title2", getString(R.string.text_input_psd_again));//请再次输入密码
                    intent.putExtra("user_pwd", result);//传入支付密码
                    intent.putExtra("user_id", user_id);
                    intent.putExtra(Tag.isSetSafePwd, isSafePwd);
                    intent.putExtra(Tag.isFingerSet, isSetFinger);
                    startActivity(intent);

                } else {
                    // This branch sends mPhoneCode but not isFingerSet, so ConfirmPayPwdActivity
                    // sees its own default for that extra.
                    intent.putExtra("pay_pwd_title2", getString(R.string.text_modify_pay_pwd));//修改支付密码
                    intent.putExtra("sub_pay_pwd_title2", getString(R.string.text_pwd_confirm));//确认密码
                    intent.putExtra("sub2_pay_pwd_title2", getString(R.string.text_input_psd_again));//请再次输入密码
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("user_pwd", result);
                    intent.putExtra("mPhoneCode", mPhoneCode);
                    intent.putExtra(Tag.isSetSafePwd, isSafePwd);
                    startActivity(intent);
                }
            }
        });
        // Focus is requested again 300 ms later, after the showSoftInput call above.
        mPiv_setPayPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPiv_setPayPwd.focus();
            }
        }, 300);//强制获取焦点
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
        user_id = getIntent().getIntExtra("user_id", user_id);
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    public void onClick(View v) {
        // ll_back is the only view that registers this listener, so every other id falls to
        // default.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

}
