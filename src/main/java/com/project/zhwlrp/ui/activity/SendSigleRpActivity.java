/*
 * Screen for sending a single red packet. initView finds the amount and greeting fields, the total
 * and hint labels and the send button. initData then builds a SendRpUIUtil that holds the entered
 * amount and wish message and does the checking and sending. Each change to the amount is pushed
 * into SendRpUIUtil, and changeTotalMonry then re-runs the checks to switch the error hint and the
 * send button. onResume, onDestroy, send clicks and main-thread RPActionBean events are all
 * forwarded to that same SendRpUIUtil, so initData must have run before any of them.
 */
package com.project.zhwlrp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.bean.RPActionBean;
import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.KXRedPacketClient;
import com.project.zhwlrp.ui.activity.send_rp.SendRpUIUtil;
import com.project.zhwlrp.utils.EditTextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.Utility;

import wd.android.util.util.UIUtils;

/**
 * 功能：发单个红包界面
 */

public class SendSigleRpActivity extends MyBaseActivity {
    private EditText mEt_amount;
    private TextView mTv_amountMoney;
    private EditText mEt_rpMsg;
    private TextView mTv_sendRp;
    private TextView mTv_sendRpHint;
    private Context mContext;
    /**
     * Message code that the handler below answers by toggling the soft keyboard.
     */
    private final int showSoftKeyBond =1;
    /**
     * Created in initData. onResume, onDestroy, onEvent and the send click use it without a null
     * check, while the two text watchers check for null first.
     */
    SendRpUIUtil sendRpUIUtil;
    LinearLayout ll_back;
    private TextView tv_max_money_tips;


    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        TextView text_title = (TextView) UIUtils.findView(inflate, R.id.middleTitle);
        text_title.setText(KXRedPacketClient.getString(R.string.rp_send_rp));//发单个红包界面

        TextView back = (TextView) UIUtils.findView(inflate, R.id.leftTitle);
        back.setTextColor(Color.parseColor("#38404B"));
        back.setText(KXRedPacketClient.getString(R.string.cancel));//取消

        CheckBox cb_right = (CheckBox) UIUtils.findView(inflate, R.id.cb_right);
        cb_right.setBackgroundResource(R.mipmap.ic_rp_question);
        // The question-mark checkbox works as a button that opens the rules screen; its checked
        // state is not read here.
        cb_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.startActivity(activity,RPRulesActivity.class, null);
            }
        });

        tv_max_money_tips = (TextView) UIUtils.findView(inflate, R.id.tv_max_money_tips);

        mEt_amount = (EditText) UIUtils.findView(inflate, R.id.et_single_amount);
        mEt_rpMsg = (EditText) UIUtils.findView(inflate, R.id.et_rp_msg);
        mTv_amountMoney = (TextView) UIUtils.findView(inflate, R.id.tv_amount_money);
        mTv_sendRp = (TextView) UIUtils.findView(inflate, R.id.tv_send_rp);

        //光标移到文字末尾
        mEt_amount.setSelection(mEt_amount.getText().length());
        mTv_sendRpHint = (TextView) UIUtils.findView(inflate, R.id.tv_send_rp_hint);
        // Unlike the other views, ll_back is looked up through the activity's findViewById rather
        // than from inflate, so it must be part of the activity's content view.
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 优先弹出软键盘
        mEt_amount.setFocusable(true);
        mEt_amount.setFocusableInTouchMode(true);
        mEt_amount.requestFocus();

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // SendRpUIUtil gets the launching intent and an error callback that leads back to
        // showError, so problems it finds appear in the same hint label as the local checks.
        sendRpUIUtil = new SendRpUIUtil(activity, 1, getIntent(), new SendRpUIUtil.OnActionListener() {
            @Override
            public void _showError() {
                showError();
            }
        });

        // When the packet configuration changes, the limit tip is rebuilt from getSingle_envelope
        // of the config bean; until then tv_max_money_tips keeps its layout text.
        sendRpUIUtil.setOnChangeListener(new SendRpUIUtil.OnChangeListener() {
            @Override
            public void onConfigChange() {
                tv_max_money_tips.setText(KXRedPacketClient.getString(R.string.rp_range_money,sendRpUIUtil.getRpConfigBean().getSingle_envelope()));
            }
        });

        sendRpUIUtil.setmFragmentHelper(mFragmentHelper);
        mEt_amount.setHint(getString(R.string.send_rp_hint));//请输入红包金额
        mEt_rpMsg.setHint(getString(R.string.send_rp_greeting));//请输入红包祝福语

        mEt_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setPoint runs with 2 before the text is read, so the value forwarded on the next
                // line is whatever setPoint leaves in the field.
                EditTextUtil.setPoint(mEt_amount, 2);
                if(sendRpUIUtil !=null)
                sendRpUIUtil.setAmountStr(mEt_amount.getText().toString().trim());
                // Re-evaluates the hint, the total and the send button after every change,
                // including a change that empties the field.
                changeTotalMonry();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEt_rpMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(sendRpUIUtil !=null)
                sendRpUIUtil.setWish_msg(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTv_sendRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRpUIUtil.send();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets SendRpUIUtil refresh its own state whenever the screen comes back to the front.
        sendRpUIUtil.onResume();
    }

    /**
     * With a non-empty amount, checkMoney decides whether the hint shows and the total label shows
     * getAmountMoney. With an empty amount, the hint is hidden and the total label shows the
     * prompt text. The send button is decided separately and needs both checkCount(true) and
     * checkMoney. Example: typing "5" stores "5"; if checkMoney passes, the hint hides, and the
     * button is enabled only if checkCount(true) also passes.
     */
    private void changeTotalMonry() {
        if (sendRpUIUtil.getAmount().length() > 0) {
            if(!sendRpUIUtil.checkMoney()){
                showError();
            }else{
                hideError();
            }
            mTv_amountMoney.setText("" + sendRpUIUtil.getAmountMoney());
        } else {
            hideError();
            mEt_amount.setHint(getString(R.string.send_rp_hint));
            mTv_amountMoney.setText(getString(R.string.send_rp_hint));

        }

        // 如果可以点击
        if (sendRpUIUtil.checkCount(true)  && sendRpUIUtil.checkMoney()) {
            enableSend();
        } else {
            disEnableSend();
        }

    }

    /**
     * Makes the button unclickable and gives it the unchecked background, so it looks and acts
     * disabled.
     */
    private void disEnableSend() {
        mTv_sendRp.setClickable(false);
        mTv_sendRp.setBackgroundResource(R.drawable.shape_corner_red_uncheck_4dp);
    }

    private void enableSend() {
        mTv_sendRp.setClickable(true);
        mTv_sendRp.setBackgroundResource(R.drawable.shape_corner_red_check_4dp);
    }

    /**
     * INVISIBLE rather than GONE keeps the hint's space in the layout, so the form does not shift
     * when the hint toggles.
     */
    private void hideError() {
        mTv_sendRpHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the same single-envelope limit text as the tip in onConfigChange, so getRpConfigBean
     * must be non-null before this runs.
     */
    private void showError(){
        mTv_sendRpHint.setText(KXRedPacketClient.getString(R.string.rp_range_money,sendRpUIUtil.getRpConfigBean().getSingle_envelope()));
        mTv_sendRpHint.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets SendRpUIUtil release what it holds after the activity's own teardown.
        sendRpUIUtil.onDestory();
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_send_single_rp;
    }

    /**
     * EventBus delivers these on the main thread, so SendRpUIUtil.onEvent may update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RPActionBean bean) {
        sendRpUIUtil.onEvent(bean);
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }


    /**
     * Created on the thread that builds the activity. On a showSoftKeyBond message it toggles the
     * soft input with HIDE_NOT_ALWAYS through mContext.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == showSoftKeyBond) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };
}
