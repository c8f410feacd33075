/*
 * Confirms the user's payment password before turning on fingerprint payment. When the input view
 * reports a finished entry, the field is cleared and a loading dialog shown, and the entry is
 * checked through HttpModelRP.checkPwd. On success it dismisses the dialog, stores the fingerprint
 * setting together with user_id and the entered password, posts a "success" MessageEventData and
 * finishes. On failure it shows an error toast and stays open for another try.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.MessageEventData;
import com.project.zhwlrp.framework.BasePresenter;

import custom.view.PswInputView;

import utils.FingerUtils;
import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

/**
 * 指纹授权
 */
public class FingerAuthActivity extends MyBaseActivity implements View.OnClickListener {

    private Context mContext;
    private PswInputView mPiv_fingerSet;
    /**
     * Read in initData with a default of 0 and passed unchanged to FingerUtils.setFinger.
     */
    private int user_id;

    @Override
    public void initData(final Bundle savedInstanceState) {
        mContext = this;
        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id", 0);
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_auth_finger;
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

        TextView tvCenterTitle = UIUtils.findView(view, R.id.middleTitle);
        tvCenterTitle.setText(R.string.text_authentication);

        LinearLayout mLeft_layout = UIUtils.findView(view, R.id.ll_back);
        mLeft_layout.setOnClickListener(this);
        TextView mLeft_tv_title = UIUtils.findView(view, R.id.leftTitle); // 左边标题
        mLeft_tv_title.setBackgroundResource(R.mipmap.back);

        mPiv_fingerSet = UIUtils.findView(view, R.id.piv_finger_set);
        Utility.showSoftInput(mContext, mPiv_fingerSet);
        mPiv_fingerSet.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(final String result) {
                // result is final so the asynchronous success callback can still pass it to
                // setFinger after the field is cleared here.
                mPiv_fingerSet.clearResult();
                LoadingDialogUtils.show(mContext);

                // classGuid is not declared in this class; it comes from the base activity.
                HttpModelRP.checkPwd(classGuid, result, new HttpModelRP.OnCheckPwdListener() {
                    @Override
                    public void onCheckPwdSuccess() {

                        LoadingDialogUtils.dismissDialog_ios();
                        Toasts.show(activity, getString(R.string.text_successful_finger_payment), true);
                        // The setting is stored before the event is posted and before the screen
                        // finishes.
                        FingerUtils.setFinger(true, user_id, result);
                        EventBusUtils.post(new MessageEventData("success"));
                        finish();
                    }

                    @Override
                    public void onCheckPwdFail() {

                        // The screen stays open and the field is already empty, so the user can
                        // enter the password again.
                        Toasts.show(activity, getString(R.string.text_pay_pwd_error));
                        LoadingDialogUtils.dismissDialog_ios();
                    }
                });
            }
        });

        mPiv_fingerSet.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPiv_fingerSet.focus();
            }
        }, 300);
    }

    @Override
    public BasePresenter getPresenter(BasePresenter mPresenter) {
        return null;
    }
}
