/*
 * Shows a centered, non-cancelable dialog listing the user's bank cards so one can be picked for a
 * recharge or a withdrawal. setupView sizes the dialog and wires the add-card and close controls.
 * setupData then reads the user id and mode flags from its bundle, shows a loading indicator and
 * requests the cards over HTTP. On success processBankCardData parses the JSON into the list and
 * attaches an adapter whose item click reports the chosen card to the BankCardDataListener and
 * dismisses. The user_id field is shared between setupData and the add-card click handler.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.FileLog;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.activity.AddBankCardActivity;
import com.project.zhwlrp.ui.adapter.BankCardAdapter;

import java.util.List;

import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.ObjectUtil;
import wd.android.util.util.UIUtils;

public class SelectBankCardDialog extends MyBaseDialog {

    private RecyclerView mRv_bankCard;
    private List<BankCardBean> mBankCardList;
    private Context mContext;
    /**
     * Receives the picked card; it is called without a null check, so callers must pass a non-null
     * listener.
     */
    private BankCardDataListener listener;
    /**
     * Filled in setupData; the add-card click reads it, so a click before setupData runs would
     * send 0.
     */
    private int user_id;
    private TextView mTv_addCardType;
    private TextView mTv_dialogTitle;

    /**
     * These four hold copies of the last picked card's fields, set in the item click handler just
     * before the listener is called.
     */
    private String bank_id;
    private String bank_name;
    private String card_num;
    private String charge_limit;

    public SelectBankCardDialog(Context mContext, BankCardDataListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_select_bank_card_pay;
    }

    @Override
    public int getTheme() {
        return MyBaseDialog.MYTHEME4;
    }

    @Override
    public boolean cancelable() {
        return false;
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

    @Override
    public void setupView(View mView, Bundle savedInstanceState) {
        // The root layout gets two thirds of the screen width and wraps its height, e.g. a 1080 px
        // wide screen gives 720 px.
        setDialogSize(mView, Utility.getsW(getActivity()) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRv_bankCard = UIUtils.findView(mView, R.id.rv_band_bank_card);
        mTv_addCardType = UIUtils.findView(mView, R.id.tv_add_card);
        mTv_dialogTitle = UIUtils.findView(mView, R.id.tv_dialog_title);

        mRv_bankCard.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv_bankCard.setNestedScrollingEnabled(false);

        LinearLayout addNewCard = UIUtils.findView(mView, R.id.ll_add_new_card);
        addNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-card screen for the current user while this dialog stays open;
                // this handler does not reload the list shown here.
                StartActivity startActivity = new StartActivity(mContext, AddBankCardActivity.class);
                startActivity.putExtra("user_id", user_id);
                startActivity.startActivity();
            }
        });

        ImageView closeBtn = (ImageView) UIUtils.findView(mView, R.id.iv_close_bind_card);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void setupData(Bundle savedInstanceState) {

        LoadingDialogUtils.show(getActivity());

        // The bundle supplies user_id plus the recharge and withdraw flags; absent keys read as 0.
        user_id = savedInstanceState.getInt("user_id");
        int withdrawInt = savedInstanceState.getInt("withdraw");
        // recharge == 1 wins over withdraw == 3; with neither flag set, the layout's own title and
        // add-card text stay.
        if (savedInstanceState.getInt("recharge") == 1) {
            mTv_dialogTitle.setText(R.string.text_select_card_to_recharge);
            mTv_addCardType.setText(R.string.text_add_card_to_pay);
        } else if (withdrawInt == 3) {
            mTv_dialogTitle.setText(R.string.text_select_card_to_withdraw);
            mTv_addCardType.setText(R.string.text_add_text_to_withdraw);
        }

        HttpModelRP.bank_card(this, user_id, new OnResultListener() {
            @Override
            public void onSuccess(String content) {

                // The loading indicator opened above is closed on both success and failure, so it
                // cannot stay on screen after the request ends.
                LoadingDialogUtils.dismissDialog_ios();

                processBankCardData(content);
            }

            @Override
            public void onFailure(String result, int from) {

                LoadingDialogUtils.dismissDialog_ios();
                FileLog.e("onFailure", result);
            }
        });
    }

    /**
     * 解析服务器传回的银行卡数据 并加载进列表中
     *
     * @param content
     */
    private void processBankCardData(String content) {
        // A fresh list is made on every call, so a repeated response replaces the cards rather
        // than appending to them.
        mBankCardList = ObjectUtil.newArrayList();

        List<BankCardBean> bankCardBeans = JSON.parseArray(content, BankCardBean.class);
        // When parsing yields null or no cards, no adapter is attached and the list shows nothing.
        if (bankCardBeans != null && bankCardBeans.size() > 0) {
            mBankCardList.addAll(bankCardBeans);

            final BankCardAdapter bankCardAdapter = new BankCardAdapter(mContext, mBankCardList);
            mRv_bankCard.setAdapter(bankCardAdapter);


            bankCardAdapter.setmOnItemClickListener(new BankCardAdapter.OnRecyclerViewClickItemListener() {
                @Override
                public void onItemClick(View view, int position, List<BankCardBean> datas, ImageView cb_selector) {
                    // Marks the tapped row, records its card fields, hands the bean to the
                    // listener, then closes the dialog, so one card is picked per showing.
                    cb_selector.setVisibility(View.VISIBLE);

                    bank_name = datas.get(position).getBank_name();
                    bank_id = datas.get(position).getBank_id();
                    card_num = datas.get(position).getCard_num();
                    charge_limit = datas.get(position).getCharge_limit();
                    listener.setBankCardData(datas.get(position));
                    dismiss();
                }
            });

        }
    }

    private void setDialogSize(View view, int width, int height) {
        // The dialog's root LinearLayout gets fresh LayoutParams of the requested size, replacing
        // any set in the layout file.
        LinearLayout ll_add_alipay_root_view = view.findViewById(R.id._add_card_root_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        ll_add_alipay_root_view.setLayoutParams(params);

    }

    public interface BankCardDataListener {
        public void setBankCardData(BankCardBean bankCardBean);
    }
}
