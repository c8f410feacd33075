/*
 * Collects the amount, count and greeting for a group red packet, lets the user switch between two
 * packet types, and sends the packet. The screen owns only the views. SendRpUIUtil, built in
 * initData with mode 3 and the launching Intent, holds the entered values, the checks and the send
 * logic. The amount and count watchers push their text into it and call changeTotalMonry, which
 * recomputes the total, the range hint and whether sending is allowed. sendRpUIUtil is assigned
 * only in initData, and onResume, onDestroy and onEvent call it without a null check.
 */
package com.project.zhwlrp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 拼手气群红包 和 普通群红包
 */
public class SendGroupRpActivity extends MyBaseActivity {

    EditText et_amount;//输入金额
    EditText et_input_rp_count;//个数
    EditText et_rp_msg;//留言
    TextView tv_person;//几个人抢
    TextView tv_send_rp_hint;//超出单个红包允许的最大范围
    TextView tv_send_group_rp;//发红包

    /**
     * Shows which packet type is current; changeRPType fills it.
     */
    TextView tv_current_rp;
    /**
     * Tapping this label toggles the packet type in sendRpUIUtil.
     */
    TextView tv_into_rp;
    /**
     * Labels the amount field as per-packet or total, depending on type.
     */
    TextView tv_is_pin_pk_rp;
    /**
     * Visible only for the non-2 packet type.
     */
    ImageView iv_pin;

    TextView tv_amount_money;

    LinearLayout ll_back;


    /**
     * Holds all entered values and rules; the views here only display what it reports.
     */
    SendRpUIUtil sendRpUIUtil;


    @Override
    public int getRootViewId() {
        return R.layout.activity_send_group_rp;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {

        TextView title = (TextView) UIUtils.findView(contentView, R.id.middleTitle);
        title.setText(KXRedPacketClient.getString(R.string.rp_send_rp));
        TextView leftTitle = (TextView) UIUtils.findView(contentView, R.id.leftTitle);
        leftTitle.setText(KXRedPacketClient.getString(R.string.cancel));
        CheckBox cb_right = (CheckBox) UIUtils.findView(contentView, R.id.cb_right);
        cb_right.setBackgroundResource(R.mipmap.ic_rp_question);
        cb_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击问号进入  规则详情
                Utility.startActivity(activity, RPRulesActivity.class, null);
            }
        });

        // These lookups use the activity's findViewById rather than contentView, so they search
        // the whole window.
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_input_rp_count = (EditText) findViewById(R.id.et_input_rp_count);
        et_rp_msg = (EditText) findViewById(R.id.et_rp_msg);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_send_rp_hint = (TextView) findViewById(R.id.tv_send_rp_hint);
        tv_amount_money = (TextView) findViewById(R.id.tv_amount_money);
        tv_send_group_rp = (TextView) findViewById(R.id.tv_send_group_rp);
        iv_pin = (ImageView) findViewById(R.id.iv_pin);
        tv_current_rp = (TextView) findViewById(R.id.tv_current_rp);
        tv_into_rp = (TextView) findViewById(R.id.tv_into_rp);
        tv_is_pin_pk_rp = (TextView) findViewById(R.id.tv_is_pin_pk_rp);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Puts the cursor in the amount field when the screen opens.
        et_amount.setFocusable(true);
        et_amount.setFocusableInTouchMode(true);
        et_amount.requestFocus();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // 3 is passed as given; the listener lets the util show the range hint through this
        // screen's showError.
        sendRpUIUtil = new SendRpUIUtil(activity, 3, getIntent(), new SendRpUIUtil.OnActionListener() {
            @Override
            public void _showError() {
                showError();

            }
        });
        sendRpUIUtil.setmFragmentHelper(mFragmentHelper);
        // The person count comes from sendRpUIUtil, which reads it from the Intent it was given.
        tv_person.setText(KXRedPacketClient.getString(R.string.rp_group_left, sendRpUIUtil.getPerson_count()));
        // Called once so the labels match the type sendRpUIUtil starts with; it also runs
        // changeTotalMonry.
        changeRPType();
        tv_into_rp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle first, then redraw, so the labels read the new type.
                sendRpUIUtil.toggleRPType();
                changeRPType();
            }
        });
        et_input_rp_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sendRpUIUtil != null) {
                    // The trimmed count is stored before changeTotalMonry reads it, so the button
                    // state reflects the text just typed.
                    sendRpUIUtil.setCountStr(s.toString().trim());
                }
                changeTotalMonry();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_amount.setHint(getString(R.string.send_rp_hint));
        et_rp_msg.setHint(getString(R.string.send_rp_greeting));
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The value is read back from et_amount rather than from s, so whatever setPoint
                // leaves in the field is what gets stored.
                EditTextUtil.setPoint(et_amount, 2);
                if (sendRpUIUtil != null) {
                    sendRpUIUtil.setAmountStr(et_amount.getText().toString().trim());
                }
                changeTotalMonry();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_rp_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sendRpUIUtil != null) {
                    // The greeting is only stored; it does not affect whether sending is allowed.
                    sendRpUIUtil.setWish_msg(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_send_group_rp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only while the view is clickable, that is, after changeTotalMonry found
                // both count and money valid.
                sendRpUIUtil.send();
            }
        });
        // setOnClickListener makes the button clickable, so the send state is recomputed.
        changeTotalMonry();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendRpUIUtil.onResume();
    }

    /**
     * 修改预估总金额
     */
    private void changeTotalMonry() {
        // An empty amount hides the hint and shows 0.00; a non-empty amount sets the hint from
        // checkMoney and the total from getAmountMoney.
        if (sendRpUIUtil.getAmount().length() > 0) {
            if (!sendRpUIUtil.checkMoney()) {
                showError();
            } else {
                hideError();
            }
            // Concatenating with "" turns whatever getAmountMoney returns into text.
            tv_amount_money.setText("" + sendRpUIUtil.getAmountMoney());
        } else {
            hideError();
            et_amount.setHint(getString(R.string.send_rp_hint));
            tv_amount_money.setText("0.00");
        }
        // Sending is allowed only when both checkCount(true) and checkMoney pass, whether or not
        // the amount is empty.
        if (sendRpUIUtil.checkCount(true) && sendRpUIUtil.checkMoney()) {
            enableSend();
        } else {
            disEnableSend();
        }
    }

    private void changeRPType() {
        // Type 2 shows the putong labels and the per-packet label; any other type shows the pin
        // labels, the total label and the iv_pin icon.
        if (sendRpUIUtil.getRp_type() == 2) {
            tv_current_rp.setText(KXRedPacketClient.getString(R.string.rp_send_current_type, getString(R.string.rp_send_putong)));
            tv_into_rp.setText(KXRedPacketClient.getString(R.string.rp_send_change_type, getString(R.string.rp_send_pin)));
            tv_is_pin_pk_rp.setText(KXRedPacketClient.getString(R.string.rp_send_money_single));
            iv_pin.setVisibility(View.GONE);
        } else {
            tv_current_rp.setText(KXRedPacketClient.getString(R.string.rp_send_current_type, getString(R.string.rp_send_pin)));
            tv_into_rp.setText(KXRedPacketClient.getString(R.string.rp_send_change_type, getString(R.string.rp_send_putong)));
            tv_is_pin_pk_rp.setText(KXRedPacketClient.getString(R.string.rp_send_money_total));
            iv_pin.setVisibility(View.VISIBLE);
        }
        // The amount means something different per type, so the total and button state are
        // recomputed.
        changeTotalMonry();
    }

    @Override
    public BasePresenter getPresenter(BasePresenter exchangePresenter) {
        return null;
    }

    private void disEnableSend() {
        // With clickable false, taps no longer reach the send listener; the background switches to
        // the unchecked style.
        tv_send_group_rp.setClickable(false);
        tv_send_group_rp.setBackgroundResource(R.drawable.shape_corner_red_uncheck_4dp);
    }

    private void enableSend() {
        tv_send_group_rp.setClickable(true);
        tv_send_group_rp.setBackgroundResource(R.drawable.shape_corner_red_check_4dp);
    }

    private void hideError() {
        tv_send_rp_hint.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        // The hint text includes the single_envelope value from sendRpUIUtil's config bean.
        tv_send_rp_hint.setText(KXRedPacketClient.getString(R.string.rp_range_money, sendRpUIUtil.getRpConfigBean().getSingle_envelope()));
        tv_send_rp_hint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets sendRpUIUtil release whatever it holds once the activity goes away.
        sendRpUIUtil.onDestory();
    }

    /**
     * 红包操作事件，交给 sendRpUIUtil 处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RPActionBean bean) {
        // Every red packet action event is handled entirely by sendRpUIUtil.
        sendRpUIUtil.onEvent(bean);
    }
}
