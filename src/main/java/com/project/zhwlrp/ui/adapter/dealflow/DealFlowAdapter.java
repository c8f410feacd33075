/*
 * Shows transaction history grouped by month: each row is one month, with a year-month header, a
 * summary line of totals, and a nested vertical list of that month's entries bound by
 * DealFlowAdapterSub. Tapping a nested entry opens DealFlowDetailActivity. Which extras are sent,
 * and which deal_type, depends on the time field the entry carries: recharge_time gives 1,
 * withdrawal_time gives 3, and anything else gives 2 with the envelope fields.
 */
package com.project.zhwlrp.ui.adapter.dealflow;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararia.base.BaseLibUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.DealYearMonthBean;
import com.project.zhwlrp.bean.dealflow.DealDetailBean;
import com.project.zhwlrp.ui.activity.DealFlowDetailActivity;
import com.project.zhwlrp.utils.DataUtil;

import java.util.List;

/**
 * 类名：账单适配器
 */
public class DealFlowAdapter extends BaseQuickAdapter<DealYearMonthBean, BaseViewHolder> {
    /**
     * layoutResId is the month-row layout. data may be null and is handed straight to
     * BaseQuickAdapter.
     */
    public DealFlowAdapter(int layoutResId, @Nullable List<DealYearMonthBean> data) {
        super(layoutResId, data);
    }


    /**
     * Returns the base adapter's count unchanged, so overriding it adds no behaviour.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, DealYearMonthBean yearMonthBean) {
        TextView tv_deal_date = (TextView) helper.getView(R.id.tv_deal_date_);
        LinearLayout ll_filter_sub = (LinearLayout) helper.getView(R.id.ll_filter_sub_);
        TextView tv_recharge_value = (TextView) helper.getView(R.id.tv_recharge_value_);
        ImageView iv_filter_sub = (ImageView) helper.getView(R.id.iv_filter_sub_);


        int year = yearMonthBean.getYear();
        int month = yearMonthBean.getMonth();
        // The nested list is bound to this list. The click handler below reads
        // getDetail().get(position) again, so nested positions map to the same entries only while
        // getDetail returns this same list.
        List<DealDetailBean> detailBeans = yearMonthBean.getDealMonthBean().getDetail();

        // Year and month are joined with the localized year and month suffix strings, with no zero
        // padding, so month 3 shows as "3" rather than "03".
        tv_deal_date.setText(year+mContext.getString(R.string.text_year)+month+mContext.getString(R.string.text_month));
        // This is the default summary: the recharge label followed by the raw total_amount. It is
        // shown only when the check below finds all three split totals empty.
        tv_recharge_value.setText(mContext.getString(R.string.text_deal_recharge)+yearMonthBean.getDealMonthBean().getTotal_amount());
        // TextUtils.isEmpty treats null as empty. If any one of the send, receive or return totals
        // is present, the summary is replaced by all three, each formatted by
        // DataUtil.addCommaDots.
        if (!TextUtils.isEmpty(yearMonthBean.getDealMonthBean().getReceive_total_amount())
                || !TextUtils.isEmpty(yearMonthBean.getDealMonthBean().getSend_total_amount())
                || !TextUtils.isEmpty(yearMonthBean.getDealMonthBean().getReturn_total_amount())) {
            tv_recharge_value.setText(mContext.getString(R.string.text_select_send_money)+ DataUtil.addCommaDots(yearMonthBean.getDealMonthBean().getSend_total_amount())+
                    mContext.getString(R.string.text_select_receive_money)+DataUtil.addCommaDots(yearMonthBean.getDealMonthBean().getReceive_total_amount())+
                    mContext.getString(R.string.text_select_return_money)+DataUtil.addCommaDots(yearMonthBean.getDealMonthBean().getReturn_total_amount()));
        }

        // Every bind creates a new layout manager and sub-adapter, so a recycled month row never
        // keeps the previous month's entries.
        RecyclerView recyclerViewFlow = helper.getView(R.id.recyclerview_flow);
        recyclerViewFlow.setHasFixedSize(true);  //不会影响大小哦
        recyclerViewFlow.setLayoutManager(new LinearLayoutManager(BaseLibUtils.getContext(), RecyclerView.VERTICAL, false));
        DealFlowAdapterSub adapter = new DealFlowAdapterSub(R.layout.item_deal_flow, detailBeans);
        recyclerViewFlow.setAdapter(adapter);

        // The listener captures this bind's yearMonthBean. position is the index inside the nested
        // list, not the month list.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // recharge_time is checked first, so an entry that has both a recharge time and a
                // withdrawal time opens as a recharge.
                if (!TextUtils.isEmpty(yearMonthBean.getDealMonthBean().getDetail().get(position).getRecharge_time())){
                    Intent intent = new Intent(mContext, DealFlowDetailActivity.class);
                    intent.putExtra("card_num", yearMonthBean.getDealMonthBean().getDetail().get(position).getCard_num());
                    intent.putExtra("recharge_amount", yearMonthBean.getDealMonthBean().getDetail().get(position).getRecharge_amount());
                    intent.putExtra("bank_name", yearMonthBean.getDealMonthBean().getDetail().get(position).getBank_name());
                    intent.putExtra("recharge_time", yearMonthBean.getDealMonthBean().getDetail().get(position).getRecharge_time());
                    intent.putExtra("transaction_id", yearMonthBean.getDealMonthBean().getDetail().get(position).getTransaction_id());
                    intent.putExtra("deal_type", 1);
                    mContext.startActivity(intent);
                }else if (!TextUtils.isEmpty(yearMonthBean.getDealMonthBean().getDetail().get(position).getWithdrawal_time())){
                    Intent intent = new Intent(mContext, DealFlowDetailActivity.class);
                    intent.putExtra("card_num", yearMonthBean.getDealMonthBean().getDetail().get(position).getCard_num());
                    intent.putExtra("account_amount", yearMonthBean.getDealMonthBean().getDetail().get(position).getAccount_amount());
                    intent.putExtra("bank_name", yearMonthBean.getDealMonthBean().getDetail().get(position).getBank_name());
                    intent.putExtra("withdraw_time", yearMonthBean.getDealMonthBean().getDetail().get(position).getWithdrawal_time());
                    intent.putExtra("transaction_id", yearMonthBean.getDealMonthBean().getDetail().get(position).getTransaction_id());
                    intent.putExtra("deal_type", 3);
                    mContext.startActivity(intent);
                }
                else {
                    // This branch is reached when both recharge_time and withdrawal_time are
                    // empty. It sends the envelope fields and both name parts.
                    Intent intent = new Intent(mContext, DealFlowDetailActivity.class);
                    intent.putExtra("transaction_id", yearMonthBean.getDealMonthBean().getDetail().get(position).getTransaction_id());
                    intent.putExtra("amount", yearMonthBean.getDealMonthBean().getDetail().get(position).getAmount());
                    intent.putExtra("envelope_type", yearMonthBean.getDealMonthBean().getDetail().get(position).getEnvelope_type());
                    intent.putExtra("tra_time", yearMonthBean.getDealMonthBean().getDetail().get(position).getTra_time());
                    intent.putExtra("type", yearMonthBean.getDealMonthBean().getDetail().get(position).getType());
                    intent.putExtra("pay_type", yearMonthBean.getDealMonthBean().getDetail().get(position).getPay_type());
                    intent.putExtra("first_name", yearMonthBean.getDealMonthBean().getDetail().get(position).getFirst_name());
                    intent.putExtra("last_name", yearMonthBean.getDealMonthBean().getDetail().get(position).getLast_name());
                    intent.putExtra("deal_type", 2);
                    mContext.startActivity(intent);
                }

            }
        });
    }

}
