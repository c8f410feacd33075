/*
 * Shows the details of a newly bound bank card, with the holder's name, card number and ID number
 * partly masked, and lets the user go back or open the wallet. initView finds the views and
 * registers the activity as their click listener. initData then fills those views from the
 * "bindCardInfo" intent extra, so it needs initView to have run first. onClick either closes the
 * screen or opens the wallet for the user_id read from the intent.
 */
package com.project.zhwlrp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BindCardInfo;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.KXRedPacketClient;

import wd.android.util.util.UIUtils;

/**
 * 绑卡成功
 */
public class BindCardSuccessActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Read from the "user_id" extra, 0 when absent, and passed to openWallet as a string.
     */
    private int user_id;
    TextView mTv_nameBank;
    TextView mTv_bankCardNum;
    TextView mTv_identityNum;
    TextView mTv_peopleName;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        ((TextView) UIUtils.findView(rootView, R.id.middleTitle)).setText(getString(R.string.add_bank_cards));
        ((LinearLayout) UIUtils.findView(rootView, R.id.ll_back)).setOnClickListener(this);

        TextView leftTitle = UIUtils.findView(rootView, R.id.leftTitle);
        mTv_peopleName = UIUtils.findView(rootView, R.id.tv_people_name);
        mTv_identityNum = UIUtils.findView(rootView, R.id.tv_identity_number);
        mTv_bankCardNum = UIUtils.findView(rootView, R.id.tv_bank_card_num);
        mTv_nameBank = UIUtils.findView(rootView, R.id.tv_name_bank);
        TextView tv_conform_bind_card = UIUtils.findView(rootView, R.id.tv_conform_bind_card);
        tv_conform_bind_card.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        user_id = getIntent().getIntExtra("user_id", 0);
        BindCardInfo bindCardInfo = (BindCardInfo) getIntent().getSerializableExtra("bindCardInfo");

        // A two-character name is shown whole. A name of three or more characters keeps only its
        // first and last character, so "ABCD" becomes "A*D". An empty or one-character name leaves
        // the view unchanged.
        if (!TextUtils.isEmpty(bindCardInfo.getUser_name()) && bindCardInfo.getUser_name().length() == 2) {
            mTv_peopleName.setText(bindCardInfo.getUser_name());
        } else if (!TextUtils.isEmpty(bindCardInfo.getUser_name()) && bindCardInfo.getUser_name().length() >= 3) {
            String userName = bindCardInfo.getUser_name();
            String name = userName.substring(0, 1) + "*" + userName.substring(userName.length() - 1);
            mTv_peopleName.setText(name);
        }
        // Only numbers longer than 10 characters are shown, reduced to their last four digits, so
        // a number ending in 1234 shows "**** **** **** 1234". A shorter number leaves the view
        // unchanged.
        if (!TextUtils.isEmpty(bindCardInfo.getBank_card_num()) && bindCardInfo.getBank_card_num().length() > 10) {
            String bank_card_num = bindCardInfo.getBank_card_num();
            mTv_bankCardNum.setText("**** **** **** " + bank_card_num.substring(bank_card_num.length() - 4));
        }
        // Needs at least 18 characters and keeps only the first two and last two, so
        // "110101199001011234" shows "11**** ******** **34".
        if (!TextUtils.isEmpty(bindCardInfo.getId_card()) && bindCardInfo.getId_card().length() > 17) {
            String id_card = bindCardInfo.getId_card();
            mTv_identityNum.setText(id_card.substring(0, 2) + "**** ******** **" + id_card.substring(id_card.length() - 2));
        }
        mTv_nameBank.setText(bindCardInfo.getBank_name());
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_add_bank_card_success;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.tv_conform_bind_card) {
            KXRedPacketClient.openWallet(activity, String.valueOf(user_id));
        }
    }
}
