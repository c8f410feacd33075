/*
 * Shows a result screen after a wallet step, with its titles taken from the launching intent or
 * from default strings, and sends the user onward when its button is tapped. initView reads every
 * intent extra once into fields, and onClick later uses from_where to pick where to go, forwarding
 * only the values that route needs. Route 5 first sends a bank-card binding request and moves on
 * only from that request's callbacks. Routes 1 and 6, any unlisted value, and the back row simply
 * close the screen.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BindCardInfo;
import com.project.zhwlrp.framework.BasePresenter;

import utils.http.HttpModelRP;

/**
 * 功能简介：开通钱包功能成功提示页
 */

public class WalletActiveActivity extends MyBaseActivity implements View.OnClickListener {

    private Button btnOpenWalletSuccess;
    private LinearLayout llBack;
    private ImageView ivRight;
    private LinearLayout llMoreInfo;
    private TextView leftTitle;
    private TextView middleTitle;
    private TextView tv_title2;
    private CheckBox cbLeft;
    private CheckBox cbRight;
    /**
     * Chooses the button action in onClick; a missing extra gives 0, which falls to the plain
     * finish branch.
     */
    private int from_where;
    private int user_id;
    private double balance_money;
    private String captcha;
    private String order_id;
    private BindCardInfo bindCardInfo;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        // No presenter is supplied; the one network call is made directly through HttpModelRP in
        // onClick.
        return null;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        String titleText = getIntent().getStringExtra("title");
        String subTitleText = getIntent().getStringExtra("subTitle");
        from_where = getIntent().getIntExtra("from_where", 0);
        user_id = getIntent().getIntExtra("user_id", 0);
        // Only forwarded on route 2 (withdraw); defaults to 0.00 when the extra is absent.
        balance_money = getIntent().getDoubleExtra("balance_money", 0.00);
        // captcha and order_id are read only by route 5 and stay null if the caller did not pass
        // them.
        captcha = getIntent().getStringExtra("captcha");
        order_id = getIntent().getStringExtra("order_id");
        // Passed unchanged to the bind-success page on route 5; null if the extra is absent.
        bindCardInfo = (BindCardInfo) getIntent().getSerializableExtra("bindCardInfo");
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        leftTitle = findViewById(R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);
        middleTitle = findViewById(R.id.middleTitle);
        tv_title2 = findViewById(R.id.tv_title2);
        // A null or empty title falls back to the default open-account string, and the subtitle
        // below likewise falls back to the open-success string.
        if (!TextUtils.isEmpty(titleText)) {
            middleTitle.setText(titleText);
        } else {
            middleTitle.setText(getString(R.string.text_open_account));
        }
        if (!TextUtils.isEmpty(subTitleText)) {
            tv_title2.setText(subTitleText);
        } else {
            tv_title2.setText(getString(R.string.text_open_success));
        }
        // These four views are looked up but get no content or listener in this class.
        cbLeft = findViewById(R.id.cb_left);
        cbRight = findViewById(R.id.cb_right);
        llMoreInfo = findViewById(R.id.ll_more_info);
        ivRight = findViewById(R.id.iv_right);
        btnOpenWalletSuccess = findViewById(R.id.btn_open_wallet_success);
        btnOpenWalletSuccess.setOnClickListener(this);

    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_wallet_active;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_open_wallet_success) {
            if (from_where == 1) {
                finish();
            } else if (from_where == 2) {
                Intent intent1 = new Intent(activity, WithdrawActivity.class);
                intent1.putExtra("user_id", user_id);
                intent1.putExtra("balance_money", balance_money);
                // With CLEAR_TOP, an existing WithdrawActivity in the task is brought forward and
                // the activities above it are removed, rather than a second copy being stacked;
                // routes 3 and 4 do the same for their targets.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(intent1, 1);
            } else if (from_where == 3) {
                Intent intent1 = new Intent(activity, RechargeActivity.class);
                intent1.putExtra("user_id", user_id);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(intent1, 1);
            } else if (from_where == 4) {//返回钱包
                Intent intent1 = new Intent(activity, MyWalletActivity.class);
                intent1.putExtra("user_id", user_id);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(intent1, 1);
            } else if (from_where == 5) {//绑卡，成功之后跳绑卡成功页面
                // The loading dialog stays up until the request returns, so both callbacks dismiss
                // it before they navigate or show a toast.
                LoadingDialogUtils.showNoText(activity);
                // 绑卡并回调
                HttpModelRP.bind_bank_card(activity, captcha, order_id, AppUtils.getDeviceId(), "", new OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialogUtils.dismissDialog_ios();
                        StartActivity startActivity = new StartActivity(activity, BindCardSuccessActivity.class);
                        startActivity.putExtra("user_id", user_id);
                        startActivity.putExtra("bindCardInfo", bindCardInfo);
                        startActivity.startActivity();
                    }

                    @Override
                    public void onFailure(String result, Messages mErrorMsgInfo, int messageCode) {
                        LoadingDialogUtils.dismissDialog_ios();
                        // need_verify_err opens CheckInActivity and forwards from_where (5 here).
                        // ali_verify_err adds an authentication-failed toast. The server's result
                        // text is toasted after either branch, so ali_verify_err shows two toasts.
                        if (mErrorMsgInfo.getError_code().equals("need_verify_err")) {//需要审核
                            StartActivity startActivity = new StartActivity(activity, CheckInActivity.class);
                            startActivity.putExtra("user_id", user_id);
                            startActivity.putExtra("from_where", from_where);
                            startActivity.startActivity();
                        } else if (mErrorMsgInfo.getError_code().equals("ali_verify_err")) {// 认证失败
                            Toasts.show(activity, getString(R.string.text_authentication_failed), false);
                        }
                        Toasts.show(activity, result);
                    }
                });
            } else if (from_where == 6) {
                finish();
            } else {
                finish();
            }

        } else if (view.getId() == R.id.ll_back) {
            finish();
        }
    }

}
