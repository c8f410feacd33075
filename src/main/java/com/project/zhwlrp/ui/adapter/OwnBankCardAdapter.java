/*
 * Renders the user's bound bank cards as card-styled rows: logo, bank name, last four digits in a
 * DIN font, a fixed debit-card label, and a background image loaded into the row's LinearLayout.
 * onBindViewHolder reads each field from the BankCardBean at the position. A per-bind token stored
 * as the layout's tag makes sure only the newest background load is applied to a recycled row. Row
 * clicks reach OnItemClickListener with just the position, but only on rows bound after the
 * listener was set.
 */
package com.project.zhwlrp.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BankCardBean;

import java.util.List;

/**
 * 类描述：展示当前绑定银行卡列表卡展示背景换肤
 */
public class OwnBankCardAdapter extends RecyclerView.Adapter<OwnBankCardAdapter.OwnBankCardViewHolder> {
    private Context mContext;
    private List<BankCardBean> mBankCardList;
    /**
     * Package-visible, and checked for null at bind time, not at click time.
     */
    OnItemClickListener onItemClickListener;
    public OwnBankCardAdapter(Context mContext, List<BankCardBean> mBankCardList) {
        this.mContext = mContext;
        this.mBankCardList = mBankCardList;
    }

    @NonNull
    @Override
    public OwnBankCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank, parent,false);
        return new OwnBankCardAdapter.OwnBankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OwnBankCardViewHolder holder, final int position) {
        String card_num = mBankCardList.get(position).getCard_num();
        //银行卡logo
        ImageLoaderUtils.load(mContext, holder.mIv_banlLogo, mBankCardList.get(position).getLogo()
                , BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));

        //所属银行
        if (!TextUtils.isEmpty(mBankCardList.get(position).getBank_name())) {
            holder.mTv_bankName.setText(mBankCardList.get(position).getBank_name());
        } else {
            holder.mTv_bankName.setText("");
        }
        //卡尾号
        if (!TextUtils.isEmpty(mBankCardList.get(position).getCard_num())) {
            // The DIN font from assets is applied only when there is a card number to show.
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),"fonts/DIN-Medium-2.ttf");
            holder.mTv_lastFourNum.setTypeface(typeFace);
            // Keeps the last four characters, so 6222000011112222 becomes 2222.
            String lastFourNum = card_num.substring(card_num.length() - 4, card_num.length());
            holder.mTv_lastFourNum.setText(lastFourNum);
        } else {
            // Clearing the text stops a recycled row from showing the previous card's digits.
            holder.mTv_lastFourNum.setText("");
        }
        //银行卡类型（默认为借记卡）
        holder.mTv_cardStyle.setText(mContext.getString(R.string.text_debit_card));

        // A fresh token is made on every bind; if the holder is rebound for another card before
        // this image arrives, the tag no longer matches and the earlier load is ignored.
        final Object bgToken = new Object();
        holder.mLl_background.setTag(bgToken);
        // Loads into a SimpleTarget rather than a view because the drawable becomes the layout's
        // background; DEFAULT_BACKGROUND is the fallback, and the OptionsType values are passed
        // through.
        ImageLoaderUtils.load(mContext, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable res, @Nullable Transition<? super Drawable> transition) {
                //设置背景
                if (holder.mLl_background.getTag() == bgToken) {
                    holder.mLl_background.setBackground(res);
                }
            }
        },mBankCardList.get(position).getBack_ground(),BankCardBean.DEFAULT_BACKGROUND, new ImageLoaderUtils.OptionsType(
                2, 16));
        //绑定设置点击事件
        if (onItemClickListener != null) {
            // Uses the holder's stored root view, which is the same object as itemView.
            holder.getView().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mBankCardList.size();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 银行卡列表点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public class OwnBankCardViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_banlLogo;
        TextView mTv_bankName;
        TextView mTv_cardStyle;
        TextView mTv_lastFourNum;
        LinearLayout mLl_background;
        View view;
        public View getView() {
            return view;
        }
        public OwnBankCardViewHolder(@NonNull View itemView) {
            super(itemView);
            // Keeps the root view for getView, which bind uses to attach the click listener.
            view = itemView;
            mIv_banlLogo = itemView.findViewById(R.id.iv_bank_logo);
            mTv_bankName = itemView.findViewById(R.id.tv_bank_name);
            mTv_cardStyle = itemView.findViewById(R.id.tv_card_style);
            mTv_lastFourNum = itemView.findViewById(R.id.tv_card_num_last_four);
            mLl_background = itemView.findViewById(R.id.ll_bank_card_background);
        }
    }


}
