/*
 * Starts a pay-password reset by SMS code for the user_id passed in the intent. Tapping the code
 * link asks the server to send a captcha and starts a countdown on that link. Tapping the
 * right-hand "next" checkbox checks the typed code with the server and, on success, opens
 * SetPayPwdActivity with its titles, the code and user_id. This screen stays open under the next
 * one.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.FileLog;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.global.Tag;
import com.project.zhwlrp.utils.CountDownTimerUtils;

import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;
import wd.android.util.util.Utils;

public class ModifyPayPwdActivity extends MyBaseActivity implements View.OnClickListener {

    private EditText mEt_cellCode;
    private TextView mTv_cellCode;
    /**
     * Read in initView; 0 if the extra is absent, and it is sent unchanged to both requests.
     */
    private int user_id;
    private boolean nextStep = false;
    @Override
    public void initView(View viewRoot, Bundle savedInstanceState) {
        user_id=getIntent().getIntExtra("user_id",0);


        TextView middleTitle = UIUtils.findView(viewRoot, R.id.middleTitle);
        middleTitle.setText(R.string.text_forget_pay_psd);
        LinearLayout ll = UIUtils.findView(viewRoot, R.id.ll_back);
        ll.setOnClickListener(this);

        TextView leftTitle = UIUtils.findView(viewRoot, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);
        // The checkbox is restyled and used as a plain "next" button whose click is handled in
        // onClick.
        CheckBox right = UIUtils.findView(viewRoot, R.id.cb_right);
        right.setTextColor(Color.parseColor("#007FE6"));
        right.setText(getString(R.string.text_next));
        right.setOnClickListener(this);

        mEt_cellCode = (EditText) UIUtils.findView(viewRoot, R.id.et_input_msg_cell_code);
        mTv_cellCode = (TextView) UIUtils.findView(viewRoot, R.id.tv_forget_phone_code);
        mTv_cellCode.setOnClickListener(this);

        // Focuses the code field and opens the keyboard as soon as the screen is built.
        Utility.showSoftInputFromWindow(this, mEt_cellCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_forget_pay_pwd;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.cb_right) {
            // The code is trimmed, so input made only of spaces counts as empty and shows the
            // prompt instead of a request.
            String code = getMsgCode();
            if (Utils.isEmpty(code)) {
                Toasts.show(getApplicationContext(), getString(R.string.text_phonenum_msg_code));
            } else {
                confirmPhoneCode(code);
            }
        } else if (v.getId() == R.id.tv_forget_phone_code) {
            sendMsgCode();
        }

    }


    /**
     * The verified code and user_id are forwarded so the next screen can complete the change.
     * Tag.isSetSafePwd is false, marking this as a change rather than a first setup. On failure
     * the server message is shown as is.
     */
    private void confirmPhoneCode(final String mPhoneCode) {
        HttpModelRP.confirm_code(activity, user_id, mPhoneCode, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(getApplicationContext(), SetPayPwdActivity.class);
                intent.putExtra("pay_pwd_title",getString(R.string.text_modify_pay_pwd));
                intent.putExtra("sub_pay_pwd_title",getString(R.string.text_new_psd));
                intent.putExtra("sub2_pay_pwd_title",getString(R.string.text_for_safe_input_new_psd));
                intent.putExtra("mPhoneCode", mPhoneCode);
                intent.putExtra("user_id", user_id);
                intent.putExtra(Tag.isSetSafePwd, false);
                startActivity(intent);
                FileLog.e("onSuccess", result);
            }

            @Override
            public void onFailure(String message, int code) {
                Toasts.show(activity, message);
            }
        });
    }

    /**
     * Each tap sends a new request. Only on success is the link put into a 60000 ms countdown
     * ticking every 1000 ms. Any failure shows the generic unknown-error text, whatever the
     * message.
     */
    private void sendMsgCode() {
        HttpModelRP.send_captcha(activity, user_id, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                //发验证码的时候置灰
                new CountDownTimerUtils(mTv_cellCode, 60000, 1000).start();
                Toasts.show(getApplicationContext(), getString(R.string.text_get_code_success), true);
            }

            @Override
            public void onFailure(String message, int code) {
                Toasts.show(getApplicationContext(), getString(R.string.ERR_UnKnow));
            }
        });
    }

    /**
     * 获取验证码
     */
    public String getMsgCode() {
        // Reads the field at call time, trimmed; empty input gives an empty string.
        return mEt_cellCode.getText().toString().trim();
    }



}
