/*
 * Shows a centered, cancelable dialog that lets the user pay from the account balance or with a
 * bank card, or go add a new card. setupData reads the account, amount due and user id from its
 * bundle and fills the list at once from the account's own cards. It then requests the card list
 * over HTTP and rebuilds the same list from the response. initAdapter orders the entries by
 * whether the amount exceeds the balance and creates the adapter only once. A tap is reported
 * through OnCardSelectListener as type 1 for balance or 2 for a card.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.StartActivity;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.bean.SelectBankBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.activity.AddBankCardActivity;
import com.project.zhwlrp.ui.adapter.SelectBankAdapter;

import custom.view.PswInputView;

import java.util.ArrayList;
import java.util.List;

import utils.DoubleCompare;
import utils.Utility;
import utils.http.HttpModelRP;

import wd.android.util.util.UIUtils;

//选择支付方式类型  余额 不足时
public class SelectPayWayDialog extends MyBaseDialog implements View.OnClickListener {

    private Context mContext;
    PswInputView mPiV_payPwd;
    /**
     * Needed by every initAdapter call for the balance and its cards, so the bundle must hold
     * accountBean before setupData runs.
     */
    private AccountBean accountBean;
    RecyclerView recyclerView;
    /**
     * The amount to pay, read from the bundle and compared against the balance to decide the row
     * order.
     */
    Double money;
    private int user_id;
    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter and the
     * click handler always see the current entries.
     */
    List<SelectBankBean> list;
    SelectBankAdapter adapter;
    OnCardSelectListener onCardSelectListener;

    public SelectPayWayDialog(Context mContext, PswInputView mPiV_payPwd) {
        this.mContext = mContext;
        this.mPiV_payPwd = mPiV_payPwd;
    }

    @Override
    public int getTheme() {
        return MyBaseDialog.MYTHEME4;
    }

    @Override
    public void setupView(View mView, Bundle savedInstanceState) {
        int w = Utility.getsW(getActivity()) * 2 / 3;
        int h = Utility.getsH(getActivity());//屏幕高度
        // Width is two thirds of the screen width and height is the screen height divided by 2.5,
        // e.g. 1920 px tall gives 768 px.
        setDialogSize(mView, w, (int) (h / 2.5));

        ImageView iv_iv_pay_way_close = UIUtils.findView(mView, R.id.iv_pay_way_close);
        iv_iv_pay_way_close.setOnClickListener(this);

        recyclerView = UIUtils.findView(mView, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void setupData(Bundle extras) {
        accountBean = (AccountBean) extras.getSerializable("accountBean");
        money = extras.getDouble("money");
        user_id = extras.getInt("user_id");
        // Fills the list right away from the cards held in accountBean so the dialog is not empty
        // while the request runs; a failed request leaves this first list in place.
        initAdapter(accountBean.getBank_cards());
        HttpModelRP.bank_card(this, user_id, new OnResultListener() {
            @Override
            public void onSuccess(String content) {
                List<BankCardBean> bank_cards = JSON.parseArray(content, BankCardBean.class);
                // A null parse result is handled in initAdapter as an empty card list.
                initAdapter(bank_cards);
            }

            @Override
            public void onFailure(String result, int from) {

            }
        });
    }

    private void initAdapter(List<BankCardBean> bank_cards) {
        // DoubleCompare.compare returning 1 for money against the balance is the case treated as
        // not enough balance.
        boolean is_insufficient = (DoubleCompare.compare(money + "", accountBean.getAmount() + "") == 1);

        List<BankCardBean> cards = new ArrayList<>();
        if (bank_cards != null) {
            cards.addAll(bank_cards);
        }

        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        // With too little balance and at least one card, cards come first and the balance row goes
        // last, carrying the not-enough message and its flag set to true; otherwise the balance
        // row leads. E.g. two cards and too little balance give card, card, balance, add-card.
        if (is_insufficient && cards.size() > 0) {
            for (BankCardBean card : cards) {
                list.add(new SelectBankBean(SelectBankBean.TYPE_BANK, card));
            }
            list.add(new SelectBankBean(SelectBankBean.TYPE_YUE, Double.valueOf(accountBean.getAmount()), getString(R.string.ERR_POINTS_NOT_ENOUGH), true));
        } else {
            list.add(new SelectBankBean(SelectBankBean.TYPE_YUE, Double.valueOf(accountBean.getAmount())));
            for (BankCardBean card : cards) {
                list.add(new SelectBankBean(SelectBankBean.TYPE_BANK, card));
            }
        }
        // Every list ends with the add-card row, even when there are no cards.
        list.add(new SelectBankBean(SelectBankBean.TYPE_ADD_CARD));
        // The adapter and its click listener are made on the first call only; later calls just
        // refresh it because the list object stays the same.
        if (adapter == null) {
            adapter = new SelectBankAdapter(R.layout.item_select_bank, list);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SelectBankBean selectBankBean = list.get(position);
                    switch (selectBankBean.getType()) {
                        case SelectBankBean.TYPE_YUE:
                            // The balance row does nothing when flagged as not enough or when no
                            // listener is set; it passes an empty BankCardBean since no card is
                            // involved.
                            if (onCardSelectListener != null && !selectBankBean.isIs_yue_no()) {
                                closeDialog();
                                onCardSelectListener.onSelect(1, new BankCardBean());
                            }
                            break;
                        case SelectBankBean.TYPE_BANK:
                            // A card row closes the dialog even if no listener is set.
                            closeDialog();
                            if (onCardSelectListener != null) {
                                onCardSelectListener.onSelect(2, (BankCardBean) selectBankBean.getObject());
                            }
                            break;
                        case SelectBankBean.TYPE_ADD_CARD:
                            // Add-card closes this dialog before opening the add-card screen for
                            // the same user.
                            closeDialog();
                            StartActivity activity = new StartActivity(mContext, AddBankCardActivity.class);
                            activity.putExtra("user_id", user_id);
                            activity.startActivity();
                            break;
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_select_pay_way;
    }

    private void setDialogSize(View view, int width, int height) {
        LinearLayout ll_add_alipay_root_view = view.findViewById(R.id.ll_pay_way_root);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        ll_add_alipay_root_view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay_way_close:
                closeDialog();
                break;
        }
    }

    private void closeDialog() {

        dismiss();
    }

    public void setOnCardSelectListener(OnCardSelectListener onCardSelectListener) {
        this.onCardSelectListener = onCardSelectListener;
    }

    @Override
    public boolean cancelable() {
        return true;
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

    public interface OnCardSelectListener {

        /**
         * @param type 1 余额 2 银行卡
         */
        void onSelect(int type, BankCardBean bankCardBean);

    }
}
