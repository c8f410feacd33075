/*
 * Shows the current account's real name and ID number, fetched from the server and masked, and
 * decides where the confirm button leads. initData calls loadAccountInfo, and its callback fills
 * the two text views and sets isInfoSet. onClick later reads that flag to open either identity
 * authentication or a payment-password page. showAccountInfo sets the same state from values
 * passed in, with no request.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.UserAuthInfo;

/**
 账户信息界面
 1 如果身份信息没有设置，按钮显示为设置身份信息，点击后进入认证界面（IdentityAuthenActivity）
 2 如果身份信息已填写但未认证，按钮显示为修改身份信息，点击后进入设置支付密码页面（SetPayPwdActivity）或密码校验页面（PwdCheckActivity）
 */
public class AccountInfoActivity extends BaseActivity {
    TextView nameText;//姓名
    TextView idCardNumText;//身份证号
    Button confirmBtn;//确认按钮
    /**
     * Set only by the unverified branches of loadAccountInfo and by showAccountInfo. It stays
     * false when the account is authenticated or the request fails, so a click then goes to
     * identity authentication.
     */
    boolean isInfoSet = false;//是否设置了账户信息

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_account_info;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        nameText = (TextView) findViewById(R.id.tv_name);
        idCardNumText = (TextView) findViewById(R.id.tv_idCardNum);

        LinearLayout ll_fumin = (LinearLayout) findViewById(R.id.ll_fumin);
        // The block is visible only when JrmfClient.getShowFumin() is true; otherwise it is GONE
        // and takes no layout space.
        ll_fumin.setVisibility(JrmfClient.getShowFumin()?View.VISIBLE:View.GONE);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_w_account_info_title));
        loadAccountInfo();
    }

    /*获取账户信息*/
    private void loadAccountInfo() {
        // The loading dialog is closed first in both onSuccess and onFail, so every response path
        // dismisses it.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...", this);
        HttpManager.getAccountInfo(context, userId, thirdToken, new OkHttpModelCallBack<UserAuthInfo>() {
            @Override
            public void onSuccess(UserAuthInfo userAuthInfo) {
                DialogDisplay.getInstance().dialogCloseLoading(AccountInfoActivity.this);
                // A null model is reported as a network error, and no view is changed.
                if (userAuthInfo == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_account_net_error));
                    return;
                }
                if (userAuthInfo.isSuccess()) { /*获取账号信息成功*/
                    // When the value is 1, only the masked name and ID are shown. The button's
                    // visibility and isInfoSet are not touched here, so their earlier state stays.
                    if (userAuthInfo.isAuthentication == 1) {
                        nameText.setText(StringUtil.nameReplace(userAuthInfo.realName));
                        idCardNumText.setText(StringUtil.idCardReplace(userAuthInfo.identityNo));
                    } else {/*未认证时*/
                        // Both values must be non-empty and must not be the literal text "null".
                        // For example, realName "null" with a valid identityNo takes the else
                        // branch and shows the not-authenticated text.
                        if (StringUtil.isNotEmpty(userAuthInfo.realName) && StringUtil.isNotEmpty(userAuthInfo.identityNo)
                                && !"null".equals(userAuthInfo.realName) && !"null".equals(userAuthInfo.identityNo)) {
                            nameText.setText(StringUtil.nameReplace(userAuthInfo.realName));
                            idCardNumText.setText(StringUtil.idCardReplace(userAuthInfo.identityNo));
                            confirmBtn.setVisibility(View.VISIBLE);
                            confirmBtn.setText(getString(R.string.jrmf_w_update_user_info));
                            isInfoSet = true;
                        } else {
                            confirmBtn.setVisibility(View.VISIBLE);
                            confirmBtn.setText(getString(R.string.jrmf_w_set_user_info));
                            nameText.setText(getString(R.string.jrmf_w_no_authen));
                            idCardNumText.setText(getString(R.string.jrmf_w_no_authen));
                            isInfoSet = false;
                        }
                    }
                } else {
                    // The server's respmsg is shown as given, and the views keep their current
                    // content.
                    ToastUtil.showToast(context, userAuthInfo.respmsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(AccountInfoActivity.this);
                ToastUtil.showToast(context, errMsg);
            }
        });
    }

    /**
     * Sets the text exactly as passed, with no nameReplace or idCardReplace masking, then puts the
     * button into the same update-info state as the unverified, filled-in branch.
     */
    public void showAccountInfo(String name, String idCardNum) {
        nameText.setText(name);
        idCardNumText.setText(idCardNum);
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setText(getString(R.string.jrmf_w_update_user_info));
        isInfoSet = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            // The route depends only on isInfoSet. If no response has set it yet, a click goes to
            // identity authentication.
            if (isInfoSet) {
                goToPayPassword();
            } else
                goToIdentityAuth();
        }
    }

    /**
     * 用户已设置了账户信息，点击按钮后有2方向：
     * 没有支付密码时进入设置支付密码页面，否则进入密码校验页面
     */
    private void goToPayPassword() {
        // "isHasPwd" is read with a default of -1. Only a stored 0 opens SetPayPwdActivity; a
        // missing key or any other value opens PwdCheckActivity.
        if (SPManager.getInstance().getInt(context, "isHasPwd", -1) == 0) {
            SetPayPwdActivity.start(context, 1);
        } else
            PwdCheckActivity.start(this, 1);
    }

    /**
     * 用户未设置账户信息，点击按钮后进入身份认证页面（IdentityAuthenActivity）
     */
    private void goToIdentityAuth() {
        IdentityAuthenActivity.start(this, 1);
    }
}
