/*
 * Shows the user's bound bank cards and links to adding a card, to the card rules page and to each
 * card's detail. The list is fetched over HTTP when data is initialised and again whenever an
 * AccountBean event arrives. Each successful response is parsed from JSON into BankCardBean
 * objects and shown through a newly built OwnBankCardAdapter. The user_id read from the launching
 * intent is forwarded to every screen opened from here.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.FileLog;
import com.quararia.base.utils.StartActivity;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.adapter.OwnBankCardAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.http.HttpModelRP;

import wd.android.util.util.ObjectUtil;
import wd.android.util.util.UIUtils;

/**
 * 银行卡列表页面
 */
public class BankCardActivity extends MyBaseActivity implements View.OnClickListener {

    private RecyclerView mRv_userBankCard;
    private Context mContext;
    /**
     * User id from the intent's "user_id" extra, 0 when the extra is absent; it is passed
     * unchanged to the bank-card request and to each screen opened from this one.
     */
    private int user_id;
    /**
     * Replaced by a new list on every successful response, so it only holds the cards from the
     * latest response.
     */
    private List<BankCardBean> mBankCardList;

    @Override
    public int getRootViewId() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        user_id = getIntent().getIntExtra("user_id", 0);
        TextView tvtitle = (TextView) UIUtils.findView(v, R.id.middleTitle);
        tvtitle.setText(getString(R.string.text_bank_card));

        LinearLayout llBack = UIUtils.findView(v, R.id.ll_back);
        llBack.setOnClickListener(this);

        TextView leftTitle = (TextView) UIUtils.findView(v, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);

        CheckBox iv_right = UIUtils.findView(v, R.id.cb_right);
        iv_right.setBackgroundResource(R.mipmap.ic_rp_question);
        iv_right.setOnClickListener(this);

        LinearLayout ll_addBankCard = UIUtils.findView(v, R.id.ll_add_bank_card_list);
        ll_addBankCard.setOnClickListener(this);

        mRv_userBankCard = UIUtils.findView(v, R.id.rv_user_band_bank_card);
        mRv_userBankCard.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to a
        // scrolling parent.
        mRv_userBankCard.setNestedScrollingEnabled(false);
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the add row and the question-mark checkbox each open another
        // screen that carries the same user_id.
        if (v.getId() == R.id.ll_back) {
            BankCardActivity.this.finish();
        } else if (v.getId() == R.id.ll_add_bank_card_list) {
            StartActivity startActivity = new StartActivity(activity, AddBankCardActivity.class);
            startActivity.putExtra("user_id", user_id);
            startActivity.startActivity();
        } else if (v.getId() == R.id.cb_right) {
            StartActivity startActivity = new StartActivity(activity, BankCardRulesActivity.class);
            startActivity.putExtra("user_id", user_id);
            startActivity.startActivity();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mContext is set before the request is sent because the success path builds the adapter
        // with it.
        this.mContext = this;
        getBankList();
    }

    /**
     * Runs on the main thread for every posted AccountBean and re-fetches the whole list; the
     * event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountBean accountBean) {
        getBankList();
    }

    /**
     * 获取已绑定银行卡
     */
    private void getBankList() {
        // Failures are only logged, so whatever list is already on screen stays as it was.
        HttpModelRP.bank_card(activity, user_id, new OnResultListener() {
            @Override
            public void onSuccess(String ret) {
                processBankCardData(ret);
            }

            @Override
            public void onFailure(String errorMessage, int oper) {
                FileLog.e("onFailure", errorMessage);
            }
        });
    }

    /**
     * 处理银行卡列表
     */
    private void processBankCardData(String ret) {
        mBankCardList = ObjectUtil.newArrayList();
        // If parsing yields null, no adapter is set and the RecyclerView keeps its previous one.
        // An empty JSON array gives an empty list and an empty adapter instead.
        List<BankCardBean> bankCardBeans = JSON.parseArray(ret, BankCardBean.class);
        if (bankCardBeans != null) {
            mBankCardList.addAll(bankCardBeans);
            // A new adapter and click listener are created for each response, and setAdapter
            // replaces the old adapter wholesale.
            OwnBankCardAdapter myBankCardAdapter = new OwnBankCardAdapter(mContext, mBankCardList);
            myBankCardAdapter.setOnItemClickListener(new OwnBankCardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position is looked up in this response's cards, which this adapter
                    // displays even after a later reload replaces mBankCardList.
                    StartActivity startActivity = new StartActivity(activity, BankCardDetailActivity.class);
                    startActivity.putExtra("user_id", user_id);
                    // The card goes out as the "bankBean" extra, which BankCardDetailActivity
                    // reads back with getSerializableExtra.
                    startActivity.putExtra("bankBean", bankCardBeans.get(position));
                    startActivity.startActivity();
                }
            });
            mRv_userBankCard.setAdapter(myBankCardAdapter);
        }
    }
}
