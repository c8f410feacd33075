/*
 * Guides the user through opening a wallet. A custom checkbox must be ticked before the agree
 * button does anything, and two links open protocol pages in UserProtocolActivity with a url and a
 * title. Agreeing chains two requests: TL_ApiUtils returns biz_id, device_id and status, and only
 * status 0 passes the two ids on to HttpModelRP.open_account. A successful open waits two seconds
 * and then moves to WalletActiveActivity and closes this screen. isCheck records the custom
 * checkbox state because its clicks are toggled by hand.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.KXRedPacketClient;

import custom.view.MyCheckBox;

import top.androidman.SuperButton;

import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

//开通钱包指引页
public class OpenWalletInsActivity extends MyBaseActivity implements View.OnClickListener {

    private LinearLayout llBackWallet;
    private TextView leftTitleWallet;
    private TextView middleTitleRp;
    private CheckBox cbLeftWallet;
    private CheckBox cbRightWallet;
    private MyCheckBox cbWallet;
    private TextView tvWalletProtocol;
    private TextView tvAuthorization;
    private SuperButton sbAgreeAuthorize;
    private Context mContext;
    /**
     * Tracks the custom checkbox state; it is flipped on each click of cbWallet.
     */
    private boolean isCheck = false;

    @Override
    public int getRootViewId() {
        return R.layout.activity_wallet_open_instruction;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Colours the status bar to match this page.
        setStatusBarColor(activity, R.color.check_blue_color,false);
        TextView middleTitle = (TextView) UIUtils.findView(rootView, R.id.middleTitlewallet);
        middleTitle.setText("");
        TextView leftTitle = (TextView) UIUtils.findView(rootView, R.id.leftTitleWallet);
        leftTitle.setText(R.string.text_back);
        llBackWallet = findViewById(R.id.ll_back_wallet);
        llBackWallet.setOnClickListener(this);
        leftTitleWallet = findViewById(R.id.leftTitleWallet);
        middleTitleRp = findViewById(R.id.middleTitleRp);
        cbLeftWallet = findViewById(R.id.cb_leftWallet);
        cbRightWallet = findViewById(R.id.cb_rightWallet);
        cbWallet = findViewById(R.id.cb_wallet);
        cbWallet.setOnClickListener(this);
        tvWalletProtocol = findViewById(R.id.tv_wallet_protocol);
        tvWalletProtocol.setOnClickListener(this);
        tvAuthorization = findViewById(R.id.tv_authorization);
        tvAuthorization.setOnClickListener(this);
        sbAgreeAuthorize = findViewById(R.id.sb_agree_authorize);
        sbAgreeAuthorize.setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mContext is set here, so toasts that use it rely on initData having run.
        mContext = this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back_wallet) {
            finish();
        } else if (v.getId() == R.id.cb_wallet) {
            // Sets the view state and isCheck together so the two stay in step on each click.
            if (isCheck) {
                cbWallet.setCheck(false);
                isCheck = false;
            } else {
                cbWallet.setCheck(true);
                isCheck = true;
            }
        } else if (v.getId() == R.id.sb_agree_authorize) {
            // The gate reads the view's own checked state, not isCheck.
            if (cbWallet.isChecked()) {
                doSomething();
            } else {
                Toasts.show(mContext, getString(R.string.text_check_wallet_service), false);
            }
        } else if (v.getId() == R.id.tv_wallet_protocol) {
            StartActivity startActivity = new StartActivity(activity,UserProtocolActivity.class);
            // UserProtocolActivity receives the page address and the title to display.
            startActivity.putExtra("url","http://rules.example/payment");
            startActivity.putExtra("title",KXRedPacketClient.getString(R.string.text_user_protocol));
            startActivity.startActivity();
        } else if (v.getId() == R.id.tv_authorization) {
            StartActivity startActivity = new StartActivity(activity,UserProtocolActivity.class);
            startActivity.putExtra("url","http://rules.example/treaty?id=55");
            startActivity.putExtra("title",KXRedPacketClient.getString(R.string.text_auth_statement));
            startActivity.startActivity();
        }
    }

    private void doSomething() {
        // Builds the first request with the given code, bound to this activity.
        TL_ApiUtils apiUtils = new TL_ApiUtils(-1008);
        apiUtils.setContext(activity);
        apiUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                String biz_id = object.getString("biz_id");
                String device_id = object.getString("device_id");
                int status = object.getIntValue("status");
                // Any status other than 0 ends the flow with no message to the user.
                if (status == 0) {
                    // The loading dialog shown here is dismissed by the delayed runnable, by a
                    // failure, or by onResume.
                    LoadingDialogUtils.showNoText(activity);
                    HttpModelRP.open_account(activity, device_id, biz_id, new OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // The Handler posts to the current thread's looper; the 2000 ms delay
                            // runs before the dialog is dismissed and the next screen opens.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    LoadingDialogUtils.dismissDialog_ios();
                                    StartActivity startActivity = new StartActivity(activity, WalletActiveActivity.class);
                                    startActivity.startActivity();
                                    // Finishing removes this guide from the back stack once the
                                    // wallet is open.
                                    finish();
                                }
                            }, 2000);

                        }

                        @Override
                        public void onFailure(String msg, int Code) {
                            // Dismisses the dialog before showing the server message.
                            LoadingDialogUtils.dismissDialog_ios();
                            Toasts.show(getApplicationContext(), msg);
                        }
                    });
                }

            }

            @Override
            public void onFailure(String msg, int Code) {
                // The first request failed before any loading dialog was shown, so only the
                // message is shown.
                Toasts.show(getApplicationContext(), msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading dialog still showing when this screen comes back to the front.
        LoadingDialogUtils.dismissDialog_ios();
    }


}
