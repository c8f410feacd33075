/*
 * Runs the add-bank-card step of account opening: the user enters a card number, picks a bank on a
 * list screen, enters the phone number reserved with the bank, requests an SMS code and then
 * confirms the binding. Picking a bank starts SupportBankActivity for result, and onActivityResult
 * stores the chosen bank id and title. A successful code request stores the returned order id in
 * mCodeKey. Confirm checks the inputs and then sends the typed code together with mCodeKey.
 * isAgree mirrors the agreement checkbox and gates confirm, and both the back bar and the back key
 * open a give-up dialog instead of closing at once.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BindBankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dialog.CancelEnsureDialog;
import com.project.zhwlrp.utils.CountDownTimerUtils;

import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;
import wd.android.util.util.Utils;

/**
 * 开户的添加银行卡
 */
public class OpenAccountAddCardActivity extends MyBaseActivity implements View.OnClickListener {


    private TextView mTv_supportBank;
    private EditText mEt_inputCardNum;
    private TextView mTv_bank;
    private EditText mEt_reservePhoneNum;
    private TextView mTv_getPhoneCode;
    private EditText mEt_msgCode;
    private Button mBtn_confirmBindCard;
    private Context mContext;
    /**
     * Mirrors the agreement checkbox; it is changed only by the checkbox click branch and read
     * only by the confirm branch.
     */
    private boolean isAgree = false;
    private CheckBox mCb_agreeProtocol;
    private String mBankTitle;
    /**
     * Order id returned by a successful code request; it stays null until then, and a later
     * successful request overwrites it.
     */
    private String mCodeKey;
    /**
     * Bank id returned by the bank picker; both the code request and confirm refuse to go on while
     * it is empty.
     */
    private String mBankCardId;
    /**
     * Forwarded to every screen opened from here.
     */
    private int user_id;
    /**
     * Fixed at 4 and passed to CheckInActivity when the server demands verification.
     */
    private int from_where = 4;

    @Override
    public int getRootViewId() {
        return R.layout.activity_open_account_add_card;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        mContext = this;
        Intent intent = getIntent();
        // Defaults to 0 when the launching intent carries no user_id extra.
        user_id = intent.getIntExtra("user_id", 0);
        TextView middleTitle = (TextView) UIUtils.findView(rootView, R.id.middleTitle);
        middleTitle.setText(getString(R.string.add_bank_cards));
        LinearLayout ll_back = (LinearLayout) UIUtils.findView(rootView, R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView leftTitle = (TextView) UIUtils.findView(rootView, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);
        mTv_supportBank = (TextView) UIUtils.findView(rootView, R.id.tv_support_bank);
        mTv_supportBank.setOnClickListener(this);
        mEt_inputCardNum = (EditText) UIUtils.findView(rootView, R.id.et_input_card_num);
        mTv_bank = (TextView) UIUtils.findView(rootView, R.id.tv_bank);
        mTv_bank.setOnClickListener(this);
        mEt_reservePhoneNum = (EditText) UIUtils.findView(rootView, R.id.et_reserve_phone_num);
        mTv_getPhoneCode = (TextView) UIUtils.findView(rootView, R.id.tv_get_phone_code);
        mTv_getPhoneCode.setOnClickListener(this);
        mEt_msgCode = (EditText) UIUtils.findView(rootView, R.id.et_msg_code);
        TextView mTv_protocol = (TextView) UIUtils.findView(rootView, R.id.tv_user_protocol);
        mTv_protocol.setOnClickListener(this);
        mBtn_confirmBindCard = (Button) UIUtils.findView(rootView, R.id.tv_conform_bind_card);
        mBtn_confirmBindCard.setOnClickListener(this);
        mCb_agreeProtocol = (CheckBox) UIUtils.findView(rootView, R.id.cb_agree_protocol);
        mCb_agreeProtocol.setOnClickListener(this);

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Hints are set here rather than in initView, so initView must run first and bind the
        // fields.
        mEt_inputCardNum.setHint(getString(R.string.Input_card_num));
        mEt_reservePhoneNum.setHint(getString(R.string.Input_reserve_phone_num));
        mEt_msgCode.setHint(getString(R.string.Input_msg_code));
    }

    @Override
    public void onClick(View v) {
        // The back bar does not finish directly; finishing happens only if the user chooses to
        // give up in the dialog.
        if (v.getId() == R.id.ll_back) {        //返回
            showCancelEnsureDialog();
        } else if (v.getId() == R.id.cb_agree_protocol) {      //同意协议
            // The click has already toggled the box, so isChecked gives the new state; the confirm
            // button background switches to match.
            if (mCb_agreeProtocol.isChecked()) {
                isAgree = true;
                mBtn_confirmBindCard.setBackgroundResource(R.drawable.shape_corner_check_blue_4dp);
            } else {
                isAgree = false;
                mBtn_confirmBindCard.setBackgroundResource(R.drawable.shape_corner_uncheck_blue_4dp);
            }
        } else if (v.getId() == R.id.tv_conform_bind_card) {        //确认绑卡
            if (isAgree) {
                String cardNum = getCardNum();
                String reservePhone = getReservePhoneNum();
                String MsgCode = getMsgCode();
                // Checks run in order and only the first failure is shown; a trimmed card number
                // of 13 characters or fewer is rejected, so 13 digits fails and 14 passes.
                if (Utils.isEmpty(cardNum) || cardNum.length() <= 13) {
                    Toasts.show(getApplicationContext(), getString(R.string.text_card_form_false));
                } else if (Utils.isEmpty(mBankCardId)) {
                    Toasts.show(getApplicationContext(), getString(R.string.text_select_bank));
                } else if (Utils.isEmpty(reservePhone) || !Utility.isMobile(reservePhone)) {
                    Toasts.show(getApplicationContext(), getString(R.string.text_input_reserved_num));
                } else if (Utils.isEmpty(MsgCode)) {
                    Toasts.show(getApplicationContext(), getString(R.string.text_phonenum_msg_code));
                } else if (Utils.isEmpty(mCodeKey)) {
                    // An empty key means no code request has succeeded yet, even if the user typed
                    // a code.
                    Toasts.show(getApplicationContext(), getString(R.string.text_input_msg_code_num));
                } else {
                    bindBankCard(MsgCode, mCodeKey);        //确认绑卡接口
                }
            } else {
                Toasts.show(getApplicationContext(), getString(R.string.text_select_user_protlal));
            }
        } else if (v.getId() == R.id.tv_user_protocol) {        //用户协议
            // Opens the protocol page, passing the user id along.
            StartActivity startActivity = new StartActivity(activity,UserProtocolActivity.class);
            startActivity.putExtra("user_id",user_id);
            startActivity.startActivity();
        } else if (v.getId() == R.id.tv_get_phone_code) {        //获取验证码
            String reservePhone = getReservePhoneNum();
            // Requesting a code only needs a non-empty card number, without the length check that
            // confirm applies.
            if (Utils.isEmpty(getCardNum())){
                Toasts.show(getApplicationContext(), getString(R.string.text_input_bank_num));
            } else if (Utils.isEmpty(mBankCardId)) {
                Toasts.show(getApplicationContext(), getString(R.string.text_select_bank));
            } else if (Utils.isEmpty(reservePhone) || !Utility.isMobile(reservePhone)) {
                Toasts.show(getApplicationContext(), getString(R.string.text_input_reserve_phonenum));
            } else {
                getPhoneCode();         //验证码获取接口
            }
        } else if (v.getId() == R.id.tv_support_bank) {     //支持银行列表
            StartActivity startActivity = new StartActivity(activity,SupportBankActivity.class);
            startActivity.putExtra("user_id",user_id);
            startActivity.startActivity();
        } else if (v.getId() == R.id.tv_bank) {            //选取银行

            // Request code 1 is the one onActivityResult matches to read back the chosen bank.
            Intent intentSupportBank = new Intent();
            intentSupportBank.setClass(this, SupportBankActivity.class);
            startActivityForResult(intentSupportBank, 1);
        }
    }

    /**
     * 开户绑卡获取验证码
     */
    private void getPhoneCode() {
        // Dismisses any loading dialog before showing a new one, so repeated taps leave only one.
        LoadingDialogUtils.dismissDialog_ios();
        LoadingDialogUtils.show(activity);
        // With no bank id the request is skipped; onClick already checks this before calling.
        if (!TextUtils.isEmpty(mBankCardId)) {
            HttpModelRP.bind_bank_card_phone_code(activity, user_id, getReservePhoneNum(),
                    getCardNum(), AppUtils.getDeviceId(), new OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            LoadingDialogUtils.dismissDialog_ios();
                            // Counts down 60000 ms in 1000 ms ticks on the get-code view once the
                            // server accepts the request.
                            CountDownTimerUtils countDown = new CountDownTimerUtils(mTv_getPhoneCode, 60000, 1000);
                            countDown.start();
                            BindBankCardBean bindBankCardBean = JSON.parseObject(result, BindBankCardBean.class);       //获取绑定银行卡返回参数
                            // The order id becomes the key that bindBankCard sends with the typed
                            // code.
                            mCodeKey = bindBankCardBean.getOrder_id();
                            Toasts.show(mContext, getString(R.string.text_send_code_success));
                        }

                        @Override
                        public void onFailure(String msg, Messages messages, int Code) {
                            LoadingDialogUtils.dismissDialog_ios();
                            // need_verify_err sends the user to CheckInActivity with from_where,
                            // and ali_verify_err adds an auth-failed toast; in every case the
                            // server message is shown afterwards.
                            if (messages.getError_code().equals("need_verify_err")){
                                StartActivity startActivity = new StartActivity(activity,CheckInActivity.class);
                                startActivity.putExtra("user_id",user_id);
                                startActivity.putExtra("from_where",from_where);
                                startActivity.startActivity();
                            }else if (messages.getError_code().equals("ali_verify_err")){
                                Toasts.show(activity,getString(R.string.text_auth_failed),false);
                            }
                            if (Code != -1) {
                                LoadingDialogUtils.dismissDialog_ios();
                            }
                            Toasts.show(mContext, msg);
                        }

                        // The two-argument failure variant does nothing on this screen.
                        @Override
                        public void onFailure(String msg, int Code) {

                        }
                    });
        }
    }

    /**
     * 确认绑卡接口
     */
    private void bindBankCard(String msgCode, String codeKey) {
        // No loading dialog is shown here; on success the success screen opens on top and this
        // screen stays in the stack.
        HttpModelRP.bind_bank_card(activity, msgCode, codeKey, AppUtils.getDeviceId(), "", new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                StartActivity startActivity = new StartActivity(activity,BindCardSuccessActivity.class);
                startActivity.putExtra("user_id",user_id);
                startActivity.startActivity();
            }

            @Override
            public void onFailure(String msg, Messages messages, int Code) {
                // Handles the same two error codes as the code request, with a different
                // auth-failure text.
                if (messages.getError_code().equals("need_verify_err")){
                    StartActivity startActivity = new StartActivity(activity,CheckInActivity.class);
                    startActivity.putExtra("user_id",user_id);
                    startActivity.putExtra("from_where",from_where);
                    startActivity.startActivity();
                }else if (messages.getError_code().equals("ali_verify_err")){
                    Toasts.show(activity,getString(R.string.text_authentication_failed),false);
                }
                Toasts.show(mContext, msg);
            }
        });
    }

    /**
     * 放弃绑卡
     */
    private void showCancelEnsureDialog() {
        // Arguments read by the dialog: the continue label, the give-up label and the body text.
        Bundle args = new Bundle();
        args.putString("ensure_title", getString(R.string.text_continue_bank_card));
        args.putString("cancel_title", getString(R.string.text_give_up));
        args.putString("content", getString(R.string.text_bind_card_success));

        // The positive action does nothing here; only the negative action finishes this screen.
        mFragmentHelper.showDialog(args, new CancelEnsureDialog(new CancelEnsureDialog.ConfirmActionListener() {
            @Override
            public void setPositiveAction() {
            }

            @Override
            public void setNegativeAction() {
                finish();
            }
        },mContext));
    }

    /**
     * 获取银行卡号
     */
    public String getCardNum() {
        // Trimmed input, so a field of only spaces reads as empty.
        return mEt_inputCardNum.getText().toString().trim();

    }

    /**
     * 获取预留手机号
     */
    public String getReservePhoneNum() {
        return mEt_reservePhoneNum.getText().toString().trim();
    }

    /**
     * 获取短信验证码
     */
    public String getMsgCode() {
        return mEt_msgCode.getText().toString().trim();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key so the dialog decides whether to leave.
        if (keyCode == event.KEYCODE_BACK) {
            showCancelEnsureDialog();           //弹出是否放弃绑定弹窗
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选取银行
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result from the bank picker is handled; if data is null, the previous
        // bank id and title are kept.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                mBankTitle = data.getStringExtra("bank_title");
                mBankCardId = data.getStringExtra("bank_card_id");
            }
            // With no title the placeholder text is shown, even if a bank id was returned.
            if (!TextUtils.isEmpty(mBankTitle)) {
                mTv_bank.setText(mBankTitle);
            } else {
                mTv_bank.setText(getString(R.string.text_please_bank_card));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
