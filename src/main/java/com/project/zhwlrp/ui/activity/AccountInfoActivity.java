/*
 * Shows the signed-in user's wallet account details with most characters masked. initView binds
 * the three text views, then initData fetches the account for the "user_id" extra, which defaults
 * to 0 when absent. If the account has not been opened, a dialog offers to go to
 * CertificationActivity. Either dialog choice closes this screen. The masked name, phone and ID
 * number are filled in the same callback.
 */
package com.project.zhwlrp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.framework.BasePresenter;

import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

public class AccountInfoActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView mTv_accountName;
    private TextView mTv_identityNum;
    private TextView mTv_phoneNum;
    /**
     * Copied from the launching intent in initData so the dialog's confirm action can pass it on
     * to CertificationActivity.
     */
    int user_id;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        ((TextView) UIUtils.findView(rootView,R.id.middleTitle)).setText(getString(R.string.account_info));
        LinearLayout mLl_back = UIUtils.findView(rootView,R.id.ll_back);
        mLl_back.setOnClickListener(this);
        ((TextView) UIUtils.findView(rootView,R.id.leftTitle)).setBackgroundResource(R.mipmap.back);
        mTv_accountName = UIUtils.findView(rootView,R.id.tv_account_name);
        mTv_identityNum = UIUtils.findView(rootView,R.id.tv_account_identity_num);
        mTv_phoneNum = UIUtils.findView(rootView,R.id.tv_phone_num);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        user_id = getIntent().getIntExtra("user_id",0);
        // The listener has only onSuccess, so nothing on this screen reacts to a failed fetch.
        HttpModelRP.wallet_info_bean(activity, user_id, new HttpModelRP.OnGetAccountInfoListener() {
            @Override
            public void onSuccess(AccountBean accountBean) {
                // 未开户
                if (accountBean.getOpen_status() == 0){
                    LoadingDialogUtils dialog = new LoadingDialogUtils(activity);
                    dialog.message(getString(R.string.text_detect_not_authenticated));
                    dialog.listener(new LoadingDialogUtils.OnClickListener() {
                        @Override
                        public void onConfirm() {
                            StartActivity startActivity = new StartActivity(activity, CertificationActivity.class);
                            startActivity.putExtra("user_id",user_id);
                            startActivity.startActivity();
                            finish();
                        }

                        @Override
                        public void onCancle() {
                            finish();
                        }
                    });
                    dialog.show();
                }
                // 开户后 填充数据
                if (!TextUtils.isEmpty(accountBean.getUser_name()) && accountBean.getUser_name().length() == 2){
                    mTv_accountName.setText(accountBean.getUser_name());
                } else if(!TextUtils.isEmpty(accountBean.getUser_name()) && accountBean.getUser_name().length() >= 3){
                    mTv_accountName.setText(accountBean.getUser_name().substring(0, 1) + "*" + accountBean.getUser_name().substring(accountBean.getUser_name().length() - 1));
                }
                String phoneNum = accountBean.getUser_phone();
                // More than 10 characters are needed so both substrings exist. For example,
                // "12345678901" is shown as "123 **** 8901".
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 10){
                    mTv_phoneNum.setText(phoneNum.substring(0,3) + " **** " + phoneNum.substring(phoneNum.length() - 4));
                }
                String userIdNumber = accountBean.getUser_id_number();
                // Needs at least 18 characters. For example, "123456789012345678" is shown as
                // "12**** ******** **78", keeping only the first two and last two.
                if (!TextUtils.isEmpty(userIdNumber) && userIdNumber.length() > 17){
                    mTv_identityNum.setText(userIdNumber.substring(0,2) + "**** ******** **" + userIdNumber.substring(userIdNumber.length() - 2));
                }

            }
        });
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_account_info;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back){
            finish();
        }
    }
}
