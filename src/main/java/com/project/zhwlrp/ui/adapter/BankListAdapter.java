/*
 * Shows the list of supported banks, with one RecyclerView row per SupportBanksBean holding its
 * logo and bank name. Rows are inflated from item_bank_card_list, and BankListViewHolder caches
 * the two views. onBindViewHolder fills those views for the given position. A row click passes its
 * bind-time position and the full list to the listener set through setmOnItemClickListener.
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
import com.project.zhwlrp.bean.SupportBanksBean;

import java.util.List;

/**
 * @Description 所有绑定银行卡列表适配器
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankListViewHolder> {
    private Context mContext;
    /**
     * Kept by reference from the constructor, and its size is the row count.
     */
    private List<SupportBanksBean> mBankCardList;//所有银行

    public BankListAdapter(Context mContext, List<SupportBanksBean> mBankCardList) {
        this.mContext = mContext;
        this.mBankCardList = mBankCardList;
    }

    @Override
    public int getItemCount() {
        return mBankCardList.size();
    }

    @NonNull
    @Override
    public BankListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_list, parent, false);
        return new BankListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankListViewHolder holder, final int position) {
        // The logo falls back to the same default the bound-card adapters use,
        // BankCardBean.DEFAULT_LOGO.
        ImageLoaderUtils.load(mContext, holder.mIv_bankLogo, mBankCardList.get(position).getLogo(), BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));
        // An empty bank name clears the text view.
        if (!TextUtils.isEmpty(mBankCardList.get(position).getBank_name())) {
            holder.mTv_bankName.setText(mBankCardList.get(position).getBank_name());
        } else {
            holder.mTv_bankName.setText("");
        }
        if (!TextUtils.isEmpty(mBankCardList.get(position).getBank_id())) {

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the registered listener with the position captured when this row was
                // bound.
                mOnItemClickListener.onItemClick(v, position, mBankCardList);
            }
        });
    }
    /**
     * Callback for a tapped bank row; the receiver gets the whole list and can read the chosen
     * SupportBanksBean at position.
     */
    public interface OnRecyclerViewClickListener {
        void onItemClick(View view, int position, List<SupportBanksBean> list);
    }

    private BankListAdapter.OnRecyclerViewClickListener mOnItemClickListener;

    public void setmOnItemClickListener(BankListAdapter.OnRecyclerViewClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class BankListViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_bankLogo;
        TextView mTv_bankName;

        /**
         * Looks up the logo and name views once per inflated row.
         */
        public BankListViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv_bankLogo = itemView.findViewById(R.id.iv_logo_bank);
            mTv_bankName = itemView.findViewById(R.id.tv_card_name);
        }
    }
}
