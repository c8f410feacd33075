/*
 * Lists the supported banks and returns the chosen one to the caller. initData fetches the list
 * with HttpModelRP.support_bank. processBankData parses the JSON array into SupportBanksBean
 * copies and binds them to a vertical RecyclerView. Tapping a row puts the bank name and id on a
 * result intent, sets RESULT_OK and finishes, so a caller that started this screen for a result
 * reads "bank_title" and "bank_card_id".
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.FileLog;
import com.quararia.base.utils.LoadingDialogUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.SupportBanksBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.adapter.BankListAdapter;

import java.util.ArrayList;
import java.util.List;

import utils.http.HttpModelRP;

import wd.android.util.util.ObjectUtil;
import wd.android.util.util.UIUtils;

/**
 * 功能：支持银行界面
 */

public class SupportBankActivity extends MyBaseActivity implements View.OnClickListener {
    private Context mContext;
    public static final int REQUSET = 1;
    /**
     * Rebuilt from scratch on each successful response.
     */
    private ArrayList<SupportBanksBean>  mBankCardList;
    private RecyclerView mRv_bankCardList;


    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        //初始化公共Title
        TextView titleView = (TextView) UIUtils.findView(inflate, R.id.middleTitle);
        titleView.setText(R.string.text_support_bank);
        LinearLayout ll_back = (LinearLayout) UIUtils.findView(inflate, R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView back = (TextView) UIUtils.findView(inflate, R.id.leftTitle);
        back.setBackgroundResource(R.mipmap.back);

        mRv_bankCardList = (RecyclerView) UIUtils.findView(inflate, R.id.rv_bank_card_list);
        //设置列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // A vertical layout manager stacks the banks as one scrolling column.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv_bankCardList.setLayoutManager(layoutManager);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
        getCardList();
    }

    private void getCardList() {
        // The loading dialog is dismissed in both the success and failure callbacks, so it does
        // not outlive the request.
        LoadingDialogUtils.show(activity);
        HttpModelRP.support_bank(activity, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogUtils.dismissDialog_ios();
                processBankData(result);
            }

            @Override
            public void onFailure(String msg, int errCode) {
                LoadingDialogUtils.dismissDialog_ios();
                // A failure is only logged; the list keeps whatever adapter it had, or none.
                FileLog.e("getCardList",msg);
            }
        });
    }

    /**
     * Each parsed element is copied into a new bean that keeps only English name, bank name, bank
     * id and logo. For example, a three-element array gives three beans and drops any other
     * fields. An empty array still sets an adapter, which then has no rows.
     */
    private void processBankData(String data){
        mBankCardList = ObjectUtil.newArrayList();
        List<SupportBanksBean> parseArray = JSON.parseArray(data, SupportBanksBean.class);
        for (int i= 0;i <parseArray.size();i++){//处理成我需要的格式
            SupportBanksBean supportBanksBean = new SupportBanksBean();
            supportBanksBean.setEnglish_name(parseArray.get(i).getEnglish_name());
            supportBanksBean.setBank_name(parseArray.get(i).getBank_name());
            supportBanksBean.setBank_id(parseArray.get(i).getBank_id());
            supportBanksBean.setLogo(parseArray.get(i).getLogo());
            mBankCardList.add(supportBanksBean);
        }

        // Every call creates a new adapter and replaces any earlier one.
        BankListAdapter bankListAdapter = new BankListAdapter(mContext, mBankCardList);
        mRv_bankCardList.setAdapter(bankListAdapter);
        bankListAdapter.setmOnItemClickListener(new BankListAdapter.OnRecyclerViewClickListener() {
            @Override
            public void onItemClick(View view, int position,List<SupportBanksBean> mBankCardList) {
                // This intent is never started here; naming AddBankCardActivity only gives it a
                // target, and it serves to carry the extras back through setResult.
                Intent intent = new Intent(mContext, AddBankCardActivity.class);
                intent.putExtra("bank_title",mBankCardList.get(position).getBank_name());//银行名称
                intent.putExtra("bank_card_id",mBankCardList.get(position).getBank_id());//银行Id
                SupportBankActivity.this.setResult(RESULT_OK, intent);
                SupportBankActivity.this.finish();
            }
        });

    }


    @Override
    public int getRootViewId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

}
