/*
 * Binds a bank card in two server steps. Requesting an SMS code via bind_bank_card_phone_code
 * returns an order id, which is kept in mCodeKey together with the card|phone pair it was sent
 * for. Confirming then checks the form and sends the typed code with that order id to
 * bind_bank_card. Success opens BindCardSuccessActivity, and a "need_verify_err" failure routes to
 * CheckInActivity. The bank comes back from SupportBankActivity through onActivityResult, and
 * leaving the screen by back goes through a confirmation dialog.
 */
package com.project.zhwlrp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.BindBankCardBean;
import com.project.zhwlrp.bean.BindCardInfo;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.KXRedPacketClient;
import com.project.zhwlrp.rpclient.RpBridge;
import com.project.zhwlrp.ui.fragment.dialog.CancelEnsureDialog;
import com.project.zhwlrp.utils.CountDownTimerUtils;

import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;
import wd.android.util.util.Utils;

public class AddBankCardActivity extends MyBaseActivity implements View.OnClickListener{

    private LinearLayout ll_idcard_info;
    private EditText mEt_inputName;
    private EditText mEt_inputIdentifyNum;
    private EditText mEt_inputCardNum;
    private EditText mEt_reservePhoneNum;
    private EditText mEt_msgCode;
    private CheckBox mCb_agreeProtocol;
    private TextView mBtn_confirmBindCard;
    /**
     * Tracks the agreement checkbox. The confirm button does nothing but show a toast until this
     * is true.
     */
    private boolean isAgree = false;
    /**
     * Passed as the "from_where" extra whenever CheckInActivity is started from here.
     */
    private int from_where = 5;
    private TextView mTv_supportBank;
    private TextView mTv_getPhoneCode;
    /**
     * Order id returned by the code request. It is required, and sent as order_id, when binding.
     */
    private String mCodeKey;
    /**
     * Card number and phone the last successful code request was made for.
     */
    private String mCodeCardPhone;
    private TextView mTv_bank;
    /**
     * Both bank fields are set only in onActivityResult. A non-empty mBankCardId is required
     * before a code can be requested or the card confirmed.
     */
    private String mBankTitle;
    private String mBankCardId;
    private Context mContext;
    /**
     * Built just before binding and forwarded to BindCardSuccessActivity or CheckInActivity.
     */
    BindCardInfo bindCardInfo;
    /**
     * Blocks a second bind request while one is pending. Only a failure clears it, so after a
     * success further confirm taps are ignored.
     */
    private boolean isBanding;
    private int user_id;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        user_id = getIntent().getIntExtra("user_id",0);
        ((TextView) UIUtils.findView(rootView,R.id.middleTitle)).setText(getString(R.string.add_bank_cards));
        LinearLayout mLl_back = UIUtils.findView(rootView,R.id.ll_back);
        mLl_back.setOnClickListener(this);
        ((TextView) UIUtils.findView(rootView,R.id.leftTitle)).setBackgroundResource(R.mipmap.back);

        // The visibility of this container decides, through isShowIdCard, whether name and ID
        // number are required.
        ll_idcard_info = rootView.findViewById(R.id.ll_idcard_info);
        mEt_inputName = UIUtils.findView(rootView,R.id.et_input_name);
        mEt_inputIdentifyNum = UIUtils.findView(rootView,R.id.et_input_identity_num);
        mTv_supportBank = UIUtils.findView(rootView,R.id.tv_support_bank);
        mTv_supportBank.setOnClickListener(this);
        mEt_inputCardNum = UIUtils.findView(rootView,R.id.et_input_card_num);
        mTv_bank = UIUtils.findView(rootView,R.id.tv_bank);
        mTv_bank.setOnClickListener(this);
        mEt_reservePhoneNum = UIUtils.findView(rootView,R.id.et_reserve_phone_num);
        mTv_getPhoneCode = UIUtils.findView(rootView,R.id.tv_get_phone_code);
        mTv_getPhoneCode.setOnClickListener(this);
        mEt_msgCode = UIUtils.findView(rootView,R.id.et_msg_code);

        TextView mTv_userProtocol = UIUtils.findView(rootView, R.id.tv_user_protocol);
        mTv_userProtocol.setOnClickListener(this);
        mBtn_confirmBindCard = UIUtils.findView(rootView,R.id.tv_conform_bind_card);
        mBtn_confirmBindCard.setOnClickListener(this);
        mCb_agreeProtocol = UIUtils.findView(rootView,R.id.cb_agree_protocol);
        mCb_agreeProtocol.setOnClickListener(this);
    }

    /**
     * When this returns false, empty name and ID are accepted at confirm, and openAccount is not
     * tried after a failed code request.
     */
    private boolean isShowIdCard(){
        return ll_idcard_info.getVisibility() == View.VISIBLE;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
        mEt_inputName.setHint(getString(R.string.Input_true_name));
        mEt_inputIdentifyNum.setHint(getString(R.string.Input_Identify_num));
        mEt_inputCardNum.setHint(getString(R.string.Input_card_num));
        mEt_reservePhoneNum.setHint(getString(R.string.Input_reserve_phone_num));
        mEt_msgCode.setHint(getString(R.string.Input_msg_code));
        // Same opened-account check as the account info screen. Confirming also passes "goAddCard"
        // to CertificationActivity.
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
                            startActivity.putExtra("goAddCard",true);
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
            }
        });
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back){
            showCancelEnsureDialog();
        } else if (v.getId() == R.id.cb_agree_protocol){
            // Swaps the confirm button's background so it looks enabled only while agreed.
            if (mCb_agreeProtocol.isChecked()){
                isAgree = true;
                mBtn_confirmBindCard.setBackgroundResource(R.drawable.shape_corner_check_blue_4dp);
            }else {
                isAgree = false;
                mBtn_confirmBindCard.setBackgroundResource(R.drawable.shape_corner_uncheck_blue_4dp);
            }
        } else if (v.getId() == R.id.tv_conform_bind_card){
            if(isAgree){
                String realName = getRealName();
                String identifyNum = getIdentifyNum();
                String cardNum = getCardNum();
                String reservePhoneNum = getReservePhoneNum();
                String msgCode = getMsgCode();
                // The checks run in order and only the first failure is shown. The card number
                // must be longer than 13 characters, so 13 digits are rejected and 14 are
                // accepted.
                if(isShowIdCard() && Utils.isEmpty(realName)){
                    Toasts.show(activity,getString(R.string.input_real_name));
                }else if(isShowIdCard() && Utils.isEmpty(identifyNum)){
                    Toasts.show(getApplicationContext(),getString(R.string.input_indentity_number));
                }else if(Utils.isEmpty(cardNum) || cardNum.length() <= 13){
                    Toasts.show(getApplicationContext(),getString(R.string.text_card_form_false));
                }else if(Utils.isEmpty(mBankCardId)){
                    Toasts.show(getApplicationContext(),getString(R.string.text_select_bank));
                }else if(Utils.isEmpty(reservePhoneNum) || !Utility.isMobile(reservePhoneNum)){
                    Toasts.show(getApplicationContext(),getString(R.string.text_input_reserved_num));
                }else if(Utils.isEmpty(msgCode)){
                    Toasts.show(getApplicationContext(),getString(R.string.text_phonenum_msg_code));
                }else if(Utils.isEmpty(mCodeKey) || !(cardNum + "|" + reservePhoneNum).equals(mCodeCardPhone)){
                    Toasts.show(getApplicationContext(),getString(R.string.text_input_msg_code_num));
                }else {
                    // The name and ID are taken as typed, which may be empty when the ID section
                    // is hidden.
                    bindCardInfo = new BindCardInfo(realName,identifyNum,cardNum,mBankTitle);
                    bindBankCard(msgCode,mCodeKey);
                }
            }else {
                Toasts.show(getApplicationContext(),getString(R.string.text_select_user_protlal));
            }
        } else if (v.getId() == R.id.tv_user_protocol){
            // Opens the payment protocol page, passing its address and the localized title as
            // extras.
            StartActivity toUserProtocol = new StartActivity(activity, UserProtocolActivity.class);
            toUserProtocol.putExtra("url","http://rules.example/payment");
            toUserProtocol.putExtra("title",KXRedPacketClient.getString(R.string.text_user_protocol));
            toUserProtocol.startActivity();
        } else if (v.getId() == R.id.tv_get_phone_code){
            String reservePhoneNum = getReservePhoneNum();
            // Code requests only check that a card number is present, not the longer-than-13
            // length rule used at confirm.
            if(Utils.isEmpty(getCardNum())){
                Toasts.show(activity, getString(R.string.text_input_bank_num));
            }else if(Utils.isEmpty(mBankCardId)){
                Toasts.show(activity, getString(R.string.text_select_bank));
            }else if(Utils.isEmpty(reservePhoneNum) || !Utility.isMobile(reservePhoneNum)){
                Toasts.show(activity, getString(R.string.text_input_reserve_phonenum));
            }else {
                getPhoneCode();
            }
        } else if (v.getId() == R.id.tv_support_bank){
            // Opens the bank list for browsing only. The tv_bank branch below is the one that
            // returns a chosen bank.
            StartActivity supportBankActivity = new StartActivity(activity, SupportBankActivity.class);
            supportBankActivity.putExtra("user_id",user_id);
            supportBankActivity.startActivity();
        } else if (v.getId() == R.id.tv_bank){
            Intent intent = new Intent();
            intent.setClass(this,SupportBankActivity.class);
            // Request code 1 is the one onActivityResult accepts.
            startActivityForResult(intent,1);
        }
    }

    private void getPhoneCode() {
        LoadingDialogUtils.show(activity);
        if (!TextUtils.isEmpty(mBankCardId)){
            // The pair is captured before the async call, so edits made while the request is in
            // flight do not change what gets stored on success.
            final String codeCardPhone = getCardNum() + "|" + getReservePhoneNum();
            HttpModelRP.bind_bank_card_phone_code(activity,user_id, getReservePhoneNum(), getCardNum(), AppUtils.getDeviceId(), new OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialogUtils.dismissDialog_ios();
                    // Starts a 60-second countdown on the code button with a one-second tick.
                    new CountDownTimerUtils(mTv_getPhoneCode,60 * 1000,1000).start();
                    BindBankCardBean bindBankCardBean = JSON.parseObject(result, BindBankCardBean.class);
                    // Stored together with codeCardPhone, so confirm can match the code to its
                    // card and phone.
                    mCodeKey = bindBankCardBean.getOrder_id();
                    mCodeCardPhone = codeCardPhone;
                    Toasts.show(mContext,getString(R.string.text_send_code_success),true);
                }

                @Override
                public void onFailure(String result, Messages messages,int errorCode) {
                    LoadingDialogUtils.dismissDialog_ios();
                    if(messages.getError_code().equals("need_verify_err")){
                        StartActivity intent = new StartActivity(activity, CheckInActivity.class);
                        intent.putExtra("user_id",user_id);
                        intent.putExtra("from_where",from_where);
                        intent.startActivity();
                    }else if(messages.getError_code().equals("ali_verify_err")){
                        Toasts.show(activity,getString(R.string.text_auth_failed),false);
                    }
                    // An errorCode of -1 while the ID section is visible leads to openAccount. Any
                    // other case only dismisses the loading dialog.
                    if(isShowIdCard() && errorCode == -1){
                        openAccount();
                    }else {
                        LoadingDialogUtils.dismissDialog_ios();
                    }
                    // Shown after any of the branches above, so the server message always appears.
                    Toasts.show(mContext,result);
                }
            });
        }
    }

    /**
     * Fires a TL_ApiUtils request whose callbacks do nothing, then checks that name and ID are
     * present. It toasts the first missing one and dismisses the loading dialog.
     */
    private void openAccount() {
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(-1008);
        tl_apiUtils.setContext(this);
        tl_apiUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String errorCode, int code) {

            }
        });
        if(Utils.isEmpty(getRealName())){
            Toasts.show(activity,getString(R.string.input_real_name));
            LoadingDialogUtils.dismissDialog_ios();
            return;
        }
        if(Utils.isEmpty(getIdentifyNum())){
            Toasts.show(activity,getString(R.string.input_indentity_number));
            LoadingDialogUtils.dismissDialog_ios();
        }
    }

    /**
     * captcha is the SMS code and order_id the key from the code request. The fixed empty string
     * is passed as the fifth argument.
     */
    private void bindBankCard(String captcha, String order_id) {
        if (isBanding){
            return;
        }
        isBanding = true;
        LoadingDialogUtils.showNoText(mContext);
        HttpModelRP.bind_bank_card(activity, captcha, order_id, AppUtils.getDeviceId(), "", new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.dismissDialog_ios();
                StartActivity bindSuccessActivity = new StartActivity(activity, BindCardSuccessActivity.class);
                bindSuccessActivity.putExtra("user_id",user_id);
                bindSuccessActivity.putExtra("bindCardInfo",bindCardInfo);
                bindSuccessActivity.startActivity();
            }
            @Override
            public void onFailure(String result, Messages messages,int errorCode) {
                // Cleared before handling the failure so the user can tap confirm again.
                isBanding = false;
                LoadingDialogUtils.dismissDialog_ios();
                if(messages.getError_code().equals("need_verify_err")){
                    StartActivity intent = new StartActivity(activity, CheckInActivity.class);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("from_where",from_where);
                    // The code, order id and card info are forwarded so the bind can continue
                    // after verification.
                    intent.putExtra("captcha",captcha);
                    intent.putExtra("order_id",order_id);
                    intent.putExtra("bindCardInfo",bindCardInfo);
                    intent.startActivity();
                }else if(messages.getError_code().equals("ali_verify_err")){
                    Toasts.show(activity,getString(R.string.text_authentication_failed),false);
                }
                Toasts.show(mContext,result);
            }
        });
    }

    /**
     * The positive action is empty, so it only closes the dialog and keeps the user on the form.
     * The negative action closes this screen.
     */
    private void showCancelEnsureDialog(){
        Bundle bundle = new Bundle();
        bundle.putString("ensure_title",getString(R.string.text_continue_bank_card));
        bundle.putString("cancel_title",getString(R.string.text_give_up));
        bundle.putString("content",getString(R.string.text_bind_card_success));
        mFragmentHelper.showDialog(bundle,new CancelEnsureDialog(new CancelEnsureDialog.ConfirmActionListener() {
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
     * Each getter trims surrounding whitespace, so input of only spaces counts as empty in the
     * checks.
     */
    public String getRealName(){
        return mEt_inputName.getText().toString().trim();
    }

    public String getIdentifyNum(){
        return mEt_inputIdentifyNum.getText().toString().trim();
    }

    public String getCardNum(){
        return mEt_inputCardNum.getText().toString().trim();
    }

    public String getReservePhoneNum(){
        return mEt_reservePhoneNum.getText().toString().trim();
    }

    public String getMsgCode(){
        return mEt_msgCode.getText().toString().trim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
            // Consuming the back key routes it through the same confirmation dialog as the
            // title-bar back button.
            case KeyEvent.KEYCODE_BACK:
                showCancelEnsureDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Suppresses the lint warning for Context.getColor, which needs API 23.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // With no data, the previous bank title and id are kept, and the view is redrawn from
            // them.
            if (data != null){
                mBankTitle = data.getStringExtra("bank_title");
                mBankCardId = data.getStringExtra("bank_card_id");
            }
            // The text colour follows the current theme. An empty title restores the gray prompt
            // text.
            if (!TextUtils.isEmpty(mBankTitle)){
                if (RpBridge.isWhiteTheme){
                    mTv_bank.setTextColor(mContext.getColor(R.color.kx_black_text));
                }else {
                    mTv_bank.setTextColor(mContext.getColor(R.color.white));
                }
                mTv_bank.setText(mBankTitle);
            }else {
                mTv_bank.setTextColor(mContext.getColor(R.color.black_gray_text_color));
                mTv_bank.setText(R.string.text_please_bank_card);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
