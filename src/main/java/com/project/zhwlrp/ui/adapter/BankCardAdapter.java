/*
 * Binds the user's bound bank cards into RecyclerView rows that show the bank logo, a title made
 * of the bank name and the card's last four digits, and the daily charge limit. onCreateViewHolder
 * inflates each row, and BankCardViewHolder looks up its four views once. onBindViewHolder then
 * fills those views from the list entry at the given position. The first row shows the check mark,
 * and a row click hands the position, the whole list and that row's check ImageView to the
 * listener registered through setmOnItemClickListener.
 */
package com.project.zhwlrp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BankCardBean;

import java.util.List;

/**
 * @Description 绑定银行卡适配器
 */
public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, and read directly by getItemCount and every bind, so the
     * caller's changes show up once the adapter is notified.
     */
    private List<BankCardBean> mBankCardList;
    private int mCurrentPositon = 0;//当前选中bank

    public BankCardAdapter(Context mContext, List<BankCardBean> mBankCardList) {
        this.mContext = mContext;
        this.mBankCardList = mBankCardList;
    }

    public interface OnRecyclerViewClickItemListener {
        /**
         * Receives the clicked row's view, its bind-time position, the backing list and that row's
         * check-mark ImageView, which the receiver can show or hide directly.
         */
        void onItemClick(View view, int position, List<BankCardBean> list, ImageView imageView);
    }

    private OnRecyclerViewClickItemListener mOnItemClickListener;

    public void setmOnItemClickListener(OnRecyclerViewClickItemListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mBankCardList.size();
    }

    @NonNull
    @Override
    public BankCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bind_bank_card, parent, false);
        return new BankCardAdapter.BankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BankCardViewHolder holder, final int position) {
        //银行名称
        String bank_name = mBankCardList.get(position).getBank_name();
        String card_num = mBankCardList.get(position).getCard_num();
        // Loads the card's logo URL into the row and falls back to BankCardBean.DEFAULT_LOGO; the
        // OptionsType argument is passed through as given.
        ImageLoaderUtils.load(mContext, holder.mIv_logoOfBank, mBankCardList.get(position).getLogo(), BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));
        // The title is written only when both the name and the number are non-empty; otherwise it
        // is cleared so a recycled row keeps no old text.
        if (!TextUtils.isEmpty(bank_name) && !TextUtils.isEmpty(card_num)) {
            // Joins the name, the text_last_num resource, the last four characters of the number
            // and a closing parenthesis; for the number 6222000011112222 the digits part is 2222.
            holder.mTv_bankTitle.setText(bank_name + mContext.getString(R.string.text_last_num) + card_num.substring(card_num.length() - 4, card_num.length()) + ")");
        } else {
            holder.mTv_bankTitle.setText("");
        }
        if (!TextUtils.isEmpty(mBankCardList.get(position).getCharge_limit())) {
            // The limit is shown as prefix resource, raw limit string and yuan resource, with no
            // number formatting. An empty limit clears the text view.
            holder.mTv_bankLimitDeal.setText(mContext.getString(R.string.text_daily_deal_limit) + mBankCardList.get(position).getCharge_limit() + mContext.getString(R.string.text_yuan));
        } else {
            holder.mTv_bankLimitDeal.setText("");
        }
        //第一条数据显示⭕标志
        if (position == 0) {
            holder.mIv_selectCheck.setVisibility(View.VISIBLE);
        } else {
            // The other rows hide the mark explicitly, because a holder reused from row 0 would
            // otherwise keep it visible.
            holder.mIv_selectCheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound, not looked up again
                // at click time.
                mOnItemClickListener.onItemClick(v, position, mBankCardList, holder.mIv_selectCheck);
            }
        });
    }

    /**
     * Finds the logo, title, limit and check views once per inflated row so that later binds reuse
     * them.
     */
    public class BankCardViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_logoOfBank;
        TextView mTv_bankTitle;
        TextView mTv_bankLimitDeal;
        ImageView mIv_selectCheck;

        public BankCardViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv_logoOfBank = itemView.findViewById(R.id.iv_logo_of_bank);
            mTv_bankTitle = itemView.findViewById(R.id.tv_bank_title);
            mTv_bankLimitDeal = itemView.findViewById(R.id.tv_bank_limit_deal);
            mIv_selectCheck = itemView.findViewById(R.id.iv_select_check);
        }
    }
}
