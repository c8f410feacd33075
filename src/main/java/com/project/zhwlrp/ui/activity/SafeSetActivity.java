/*
 * Shows one user's security settings: setting or changing the pay password, and switching
 * fingerprint payment on or off. The user id and a starting password status come from the
 * launching Intent. initView reads the stored fingerprint record and binds the views. initData
 * hides both password rows and asks the wallet service for the current status. The switch state
 * lives in isToggle, which the click handler, the fingerprint callbacks and the EventBus
 * subscriber all write, and each of them redraws the switch image to match.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.FingerBean;
import com.project.zhwlrp.bean.MessageEventData;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.global.Tag;
import com.project.zhwlrp.ui.fragment.dialog.CancelEnsureDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.FingerUtils;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

public class SafeSetActivity extends MyBaseActivity implements View.OnClickListener{

    LinearLayout mLl_setPayPwd;
    LinearLayout mLl_forgetPayPwd;
    private View mSafe_view;
    private LinearLayout mLl_fingerPaySet;
    private ImageView mIv_fingerPaySet;

    /**
     * Mirrors the switch image: true while fingerprint pay is shown as on. onClick uses it to
     * choose between the close flow and the open flow.
     */
    boolean isToggle = false;//标记指纹设置开关
    /**
     * Set only in initView, from the saved fingerprint record; initData copies it into isToggle,
     * so it reflects the state when the screen opened, not later toggles.
     */
    private boolean fingerState;
    /**
     * 1 means a pay password exists, going by the branches below. It starts from the Intent extra
     * (0 if absent) and is overwritten by the wallet reply.
     */
    private int pwdStatus;
    /**
     * Defaults to 0 when the launching Intent carries no user_id extra.
     */
    private int user_id;


    @Override
    public void initView(View contentView, Bundle savedInstanceState) {

        pwdStatus = getIntent().getIntExtra("pwdStatus",0);
        user_id = getIntent().getIntExtra("user_id",0);
        // A null record, or one with isUseFinger false, leaves fingerState false, so the switch
        // starts closed.
        FingerBean fingerBean = FingerUtils.getFingerBean(user_id);
        if (fingerBean != null && fingerBean.isUseFinger()) {//存在手机指纹密码并且可用
            fingerState = true;
        }

        TextView title = (TextView) UIUtils.findView(contentView, R.id.middleTitle);
        title.setText(getString(R.string.text_set_safe));
        LinearLayout ll_back = (LinearLayout) UIUtils.findView(contentView, R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView leftTitle = (TextView) UIUtils.findView(contentView, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);
        mLl_setPayPwd = (LinearLayout) UIUtils.findView(contentView, R.id.ll_set_pay_pwd);
        mLl_setPayPwd.setOnClickListener(this);
        mLl_forgetPayPwd = (LinearLayout) UIUtils.findView(contentView, R.id.ll_modify_pay_psd);
        mLl_forgetPayPwd.setOnClickListener(this);
        mSafe_view = UIUtils.findView(contentView,R.id.safe_view);

        //指纹支付
        mLl_fingerPaySet = (LinearLayout) UIUtils.findView(contentView, R.id.ll_finger_pay_set);
        mLl_fingerPaySet.setOnClickListener(this);
        mIv_fingerPaySet = (ImageView) UIUtils.findView(contentView, R.id.iv_finger_pay_set);
     }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Only the row's visibility depends on the device check; the toggle state below is still
        // computed when the row is hidden.
        if (FingerUtils.checkAvailable(activity,false)){
            mLl_fingerPaySet.setVisibility(View.VISIBLE);
        } else {
            mLl_fingerPaySet.setVisibility(View.GONE);
        }
        if (fingerState){
            isToggle = true;
            mIv_fingerPaySet.setImageResource(R.mipmap.set_open);
        } else {
            isToggle = false;
            mIv_fingerPaySet.setImageResource(R.mipmap.set_close);
        }

        // Both password rows start hidden, so the Intent value alone never picks one; if onSuccess
        // never arrives or receives null, neither row appears.
        mSafe_view.setVisibility(View.VISIBLE);
        mLl_setPayPwd.setVisibility(View.GONE);
        mLl_forgetPayPwd.setVisibility(View.GONE);
        HttpModelRP.wallet_info_bean(activity, user_id, new HttpModelRP.OnGetAccountInfoListener() {
            @Override
            public void onSuccess(AccountBean data) {
                if (data != null) {
                    // The server value replaces the Intent value and from then on drives both the
                    // row shown and the fingerprint-open branch in onClick.
                    pwdStatus = data.getPwd_status();
                    changeVisible();
                }
            }
        });

    }

    /**
     * Only makes a row visible and never hides one, so it relies on initData having hidden both
     * first. For example, pwdStatus 1 shows the modify row, while 0 or any other value shows the
     * set row.
     */
    private void changeVisible() {
        if(pwdStatus == 1){
            mLl_forgetPayPwd.setVisibility(View.VISIBLE);
        }else {
            mLl_setPayPwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BasePresenter getPresenter(BasePresenter exchangePresenter) {
        return null;
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_safe_setting;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }else if (v.getId() == R.id.ll_set_pay_pwd) {
            //设置支付密码
            Intent intent = new Intent(getApplicationContext(),
                    SetPayPwdActivity.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("pay_pwd_title", getString(R.string.text_set_pay_psd));
            intent.putExtra("sub_pay_pwd_title",
                    getString(R.string.text_input_pay_psd));
            intent.putExtra("sub2_pay_pwd_title",
                    getString(R.string.text_for_saft_set_pay_pwd));
            // Marks this launch as the safe-settings set-password flow for SetPayPwdActivity.
            intent.putExtra(Tag.isSetSafePwd, true);
            startActivity(intent);
        }else if (v.getId() == R.id.ll_modify_pay_psd){
            //修改支付密码
            StartActivity startActivity = new StartActivity(activity, ModifyPayPwdActivity.class);
            startActivity.putExtra("user_id", user_id);
            startActivity.startActivity();

        }else if(v.getId() == R.id.ll_finger_pay_set){

            // Switching off requires a fingerprint check first; switching on requires an existing
            // pay password.
            if (isToggle) {
                //关闭指纹
                FingerUtils.finger(activity,user_id, new FingerUtils.OnFingerListener() {
                    @Override
                    public void onFingerSuccess(String data) {
                        //由开启转为关闭
                        isToggle = false;
                        mIv_fingerPaySet.setImageResource(R.mipmap.set_close);

                        Toasts.show(activity, getString(R.string.text_close_finger_pay_success), true);
                        //保存指纹支付关闭状态
                        FingerUtils.setFinger(false, user_id,data);

                    }

                    @Override
                    public void onCancle() {
                        // Cancelling keeps isToggle true, and the image is reset to open so it
                        // still matches.
                        mIv_fingerPaySet.setImageResource(R.mipmap.set_open);
                    }

                    @Override
                    public void openPassWord() {

                    }
                },true);
            } else  {
                //查看支付密码
                if (pwdStatus == 1){
                    //已经设置了支付密码
                    Intent intent = new Intent(activity, FingerAuthActivity.class);
                    intent.putExtra("user_id",user_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 1; the switch is not flipped here, and it changes only when
                    // MessageEventBus receives a MessageEventData.
                    activity.startActivityForResult(intent,1);
                } else {
                    //没有设置支付密码
                    setPayPsdDialog();
                }
            }
        }
    }

    /**
     * 设置支付密码
     */
    private void setPayPsdDialog() {
        // The positive action builds the same Intent as the set-password row plus Tag.isFingerSet;
        // the negative action does nothing, so the switch stays off.
        Bundle bundle = new Bundle();
        bundle.putString("ensure_title", getString(R.string.text_set_up_now));
        bundle.putString("cancel_title", getString(R.string.text_not_set_bank_card));
        bundle.putString("content", getString(R.string.text_for_saft_set_pay_pwd));
        this.mFragmentHelper.showDialog(bundle, new CancelEnsureDialog(new CancelEnsureDialog.ConfirmActionListener() {
            @Override
            public void setPositiveAction() {
                Intent intent = new Intent(getApplicationContext(),
                        SetPayPwdActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("pay_pwd_title", getString(R.string.text_set_pay_psd));
                intent.putExtra("sub_pay_pwd_title",
                        getString(R.string.text_input_pay_psd));
                intent.putExtra("sub2_pay_pwd_title",
                        getString(R.string.text_for_saft_set_pay_pwd));
                intent.putExtra(Tag.isSetSafePwd, true);
                intent.putExtra(Tag.isFingerSet, true);
                startActivity(intent);

            }

            @Override
            public void setNegativeAction() {

            }
        }, activity));

    }

    /**
     * Any success state other than exactly "success", including null or empty, turns the switch
     * off even if it was on. It runs on the main thread, so the ImageView is updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEventData data) {
        final String successState = data.getSuccessState();
        if (!TextUtils.isEmpty(successState) && successState.equals("success")) {
            isToggle = true;
            mIv_fingerPaySet.setImageResource(R.mipmap.set_open);
        } else {
            isToggle = false;
            mIv_fingerPaySet.setImageResource(R.mipmap.set_close);
        }
    }

}
