/*
 * Read-only detail page for one account transaction. Every value arrives as an intent extra, and
 * deal_type chooses which views get filled: 1 is a recharge, 2 is a red packet sent, received or
 * returned, and 3 is a withdrawal. Any other value fills only the back button, leaving the rest of
 * the layout as inflated. Timestamps come as strings of seconds and are multiplied by 1000 to give
 * milliseconds for DateUtil. Recharge and withdrawal rows show a bank label built by
 * getBankLastFour from the two fields.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.utils.DateUtil;

import utils.NameUtils;

import wd.android.util.util.UIUtils;

public class DealFlowDetailActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Kept as fields only because getBankLastFour reads them; every other extra is a local
     * variable.
     */
    private String card_num;
    private String bank_name;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        Intent intent = getIntent();

        card_num = intent.getStringExtra("card_num");
        String recharge_amount = intent.getStringExtra("recharge_amount");
        String account_amount = intent.getStringExtra("account_amount");
        bank_name = intent.getStringExtra("bank_name");
        String recharge_time = intent.getStringExtra("recharge_time");
        String withdraw_time = intent.getStringExtra("withdraw_time");
        String transaction_id = intent.getStringExtra("transaction_id");

        String amount = intent.getStringExtra("amount");
        String first_name = intent.getStringExtra("first_name");
        String last_name = intent.getStringExtra("last_name");
        String tra_time = intent.getStringExtra("tra_time");           //收发时间
        String rp_transaction_id = intent.getStringExtra("rp_transaction_id");
        String envelope_type = intent.getStringExtra("envelope_type");   //2、3：群红包
        String pay_type = intent.getStringExtra("pay_type");   // 支付方式,0:余额,1:银行卡
        String type = intent.getStringExtra("type");   // 收发类型：send,receive,return
        // The default of -1 matches no branch below, so a missing extra leaves only the title bar
        // set up.
        int deal_type = intent.getIntExtra("deal_type", -1);


        TextView mCenterTvTitle = UIUtils.findView(view, R.id.middleTitle);
        LinearLayout mTcLeftLayout = UIUtils.findView(view, R.id.ll_back);
        mTcLeftLayout.setOnClickListener(this);
        TextView mLeftTitle = UIUtils.findView(view, R.id.leftTitle);
        mLeftTitle.setBackgroundResource(R.mipmap.back);


        ImageView iv_deal_logo = (ImageView) UIUtils.findView(view, R.id.iv_deal_logo);  //logo
        TextView tv_deal_title = UIUtils.findView(view, R.id.tv_deal_title);   //title
        TextView tv_deal_money = UIUtils.findView(view, R.id.tv_deal_money);   //金额
        TextView tv_current_status = UIUtils.findView(view, R.id.tv_current_status);   //状态
        TextView tv_pay_method = UIUtils.findView(view, R.id.tv_pay_method);   //支付方式
        TextView tv_send_time = UIUtils.findView(view, R.id.tv_send_time);   //交易时间
        TextView tv_flow_num = UIUtils.findView(view, R.id.tv_flow_num);  //流水号
        LinearLayout ll_pay_method = (LinearLayout) UIUtils.findView(view, R.id.ll_pay_method);   //支付方式
        TextView tv_pay_methos = (TextView) UIUtils.findView(view, R.id.tv_pay_methos);  //支付方式或收款账户
        TextView tv_occor_time = (TextView) UIUtils.findView(view, R.id.tv_occor_time);  //交易时间或到账时间
        View view_pay_way = UIUtils.findView(view, R.id.view_pay_way);


        if (deal_type == 1) {   //充值
            tv_deal_money.setText(recharge_amount);
            mCenterTvTitle.setText(R.string.text_recharge_detail);
            iv_deal_logo.setImageResource(R.mipmap.chongzhi);
            tv_deal_title.setText(getString(R.string.text_recharge_from) + getBankLastFour());
            tv_current_status.setText(R.string.text_deposit_balance);
            tv_pay_method.setText(getBankLastFour());
            tv_occor_time.setText(R.string.text_happen_time);
            // Example: "1600000000" becomes 1600000000000 ms before formatting. The string must be
            // a plain decimal integer, because Long.parseLong is called on it directly.
            if (!TextUtils.isEmpty(recharge_time)) {
                tv_send_time.setText(DateUtil.getTimeToString(Long.parseLong(recharge_time) * 1000));     //交易时间
            }
            tv_flow_num.setText(transaction_id);      //流水号
        } else if (deal_type == 2) {  //红包交易记录（收、发、退）
            tv_deal_money.setText(amount);
            mCenterTvTitle.setText(R.string.text_red_packet_detail);
            iv_deal_logo.setImageResource(R.mipmap.hongbao_);

            // This branch calls equals on envelope_type and type without a null check, so a group
            // red packet needs both extras. The single-packet branch below tolerates a missing
            // type. A type other than the three values leaves the title and status unchanged.
            if (envelope_type.equals("2") || envelope_type.equals("3")) {  //群红包
                if (type.equals("return")) {
                    tv_deal_title.setText(R.string.text_red_packet_return);
                    tv_current_status.setText(getString(R.string.text_deposit_balance));
                } else if (type.equals("receive")) {   //收
                    tv_deal_title.setText(getString(R.string.text_red_packet_from) + NameUtils.getUserName(first_name, last_name));
                    tv_current_status.setText(getString(R.string.text_deposit_balance));
                } else if (type.equals("send")) {     //发
                    tv_deal_title.setText(R.string.text_rp_send);
                    tv_current_status.setText(R.string.text_send_success);
                }
            } else {  //单个红包
                if (!TextUtils.isEmpty(type) && type.equals("return")) {
                    tv_deal_title.setText(R.string.text_rp_return);
                    tv_current_status.setText(getString(R.string.text_deposit_balance));
                } else if (!TextUtils.isEmpty(type) && type.equals("receive")) {   //收
                    tv_deal_title.setText(getString(R.string.text_rp_from) + NameUtils.getUserName(first_name, last_name));
                    tv_current_status.setText(getString(R.string.text_deposit_balance));
                } else if (!TextUtils.isEmpty(type) && type.equals("send")) {     //发
                    tv_deal_title.setText(getString(R.string.text_rp_send_to) + NameUtils.getUserName(first_name, last_name));
                    tv_current_status.setText(getString(R.string.text_send_success));
                }
            }
            // Any pay_type other than "0" or "1", including a missing one, hides the payment row
            // and its divider view_pay_way.
            if (!TextUtils.isEmpty(pay_type) && pay_type.equals("0")) {  //余额支付
                tv_pay_method.setText(R.string.text_balance_pay);
            } else if (!TextUtils.isEmpty(pay_type) && pay_type.equals("1")) {   //银行卡支付
                tv_pay_method.setText(R.string.text_bank_card_pay);
            } else {
                ll_pay_method.setVisibility(View.GONE);
                view_pay_way.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tra_time)) {
                tv_send_time.setText(DateUtil.getTimeToString(Long.parseLong(tra_time) * 1000));     //交易时间
            }
            tv_flow_num.setText(transaction_id);      //流水号
        } else if (deal_type == 3) {  //提现
            // Both withdraw_time here and tra_time below write to tv_send_time. Because tra_time
            // is written second, it wins when both are present.
            if (!TextUtils.isEmpty(withdraw_time)) {
                tv_send_time.setText(DateUtil.getTimeToString(Long.parseLong(withdraw_time) * 1000));     //交易时间
            }
            tv_deal_title.setText(getString(R.string.text_withdraw_to) + getBankLastFour());
            // Withdrawals show account_amount, not the amount extra used for red packets.
            tv_deal_money.setText(account_amount);

            // Only withdrawals relabel this row; the other two types keep the layout's own label
            // text.
            tv_pay_methos.setText(R.string.text_withdraw_bank);
            mCenterTvTitle.setText(R.string.text_withdraw_detail);
            iv_deal_logo.setImageResource(R.mipmap.tixian);
            tv_current_status.setText(R.string.text_sended);
            tv_pay_method.setText(getBankLastFour());
            tv_occor_time.setText(R.string.text_receive_time);
            // When tra_time is present, its formatted time is shown as the value of the row
            // labelled above.
            if (!TextUtils.isEmpty(tra_time)) {
                tv_send_time.setText(DateUtil.getTimeToString(Long.parseLong(tra_time) * 1000));     //到账时间
            }
            tv_flow_num.setText(transaction_id);      //流水号
        }


    }

    /**
     * Joins bank_name, the text_last_num string, the last four characters of card_num and a
     * closing ")". For example, card_num "6222020200112233" contributes "2233". card_num must be
     * non-null and at least four characters long, or substring throws.
     */
    private String getBankLastFour() {
        return bank_name + getString(R.string.text_last_num) + card_num.substring(card_num.length() - 4, card_num.length()) + ")";
    }


    @Override
    public int getRootViewId() {
        return R.layout.activity_red_packet_detail;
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
    public BasePresenter getPresenter(BasePresenter mPresenter) {
        return null;
    }

}
