/*
 * Binds one transaction row inside a month list: icon, description line, time and amount. Values
 * are applied in layers. Recharge fields go first, then withdrawal fields when withdrawal_time is
 * set, then envelope fields when envelope_type is set, and each later layer overwrites the views
 * the earlier ones set. Rows are recycled, so the layout's original icon and amount colour are
 * cached in view tags on the first bind and restored at the start of every later bind.
 */
package com.project.zhwlrp.ui.adapter.dealflow;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.dealflow.DealDetailBean;
import com.project.zhwlrp.utils.DateUtil;

import java.util.List;

import utils.NameUtils;

/**
 * 类名：每个月的子适配器
 */
public class DealFlowAdapterSub extends BaseQuickAdapter<DealDetailBean, BaseViewHolder> {
    public DealFlowAdapterSub(int layoutResId, @Nullable List<DealDetailBean> data) {
        super(layoutResId, data);
    }
    /**
     * The lint suppression covers the text built by string concatenation below.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, DealDetailBean dealDetailBean) {
        ImageView iv_deal_flow = helper.getView(R.id.iv_deal_flow);
        TextView tv_bank_name_flow = helper.getView(R.id.tv_bank_name_flow);
        TextView tv_deal_time = helper.getView(R.id.tv_deal_time);
        TextView tv_recharge_money = helper.getView(R.id.tv_recharge_money);
        // The tag key is the view's own id. On the first bind the layout's original drawable is
        // stored. Later binds restore it, so a withdrawal or envelope icon from a previous entry
        // does not carry over to a recharge row.
        Object defaultIcon = iv_deal_flow.getTag(R.id.iv_deal_flow);
        if (defaultIcon == null) {
            iv_deal_flow.setTag(R.id.iv_deal_flow, iv_deal_flow.getDrawable());
        } else {
            iv_deal_flow.setImageDrawable((Drawable) defaultIcon);
        }
        // Same caching for the amount's ColorStateList, so the gold colour set for incoming
        // envelope money is reset before each bind.
        Object defaultColors = tv_recharge_money.getTag(R.id.tv_recharge_money);
        if (defaultColors == null) {
            tv_recharge_money.setTag(R.id.tv_recharge_money, tv_recharge_money.getTextColors());
        } else {
            tv_recharge_money.setTextColor((ColorStateList) defaultColors);
        }
        dealDetailBean.getBank_id();
        String bank_name = dealDetailBean.getBank_name();
        String card_num = dealDetailBean.getCard_num();
        String recharge_amount = dealDetailBean.getRecharge_amount();
        String recharge_time = dealDetailBean.getRecharge_time();
        String withdrawal_time = dealDetailBean.getWithdrawal_time();
        dealDetailBean.getTransaction_id();
        // The text is built as label, bank name, last-four label, the final four characters of
        // card_num, then ")". For example, card_num "0012345678" contributes "5678".
        if (!TextUtils.isEmpty(bank_name)){
            tv_bank_name_flow.setText(mContext.getString(R.string.text_recharge_from)+""+bank_name+mContext.getString(R.string.text_the_last_four)+""+card_num.substring(card_num.length() - 4, card_num.length())+")");
        }
        if (!TextUtils.isEmpty(recharge_time)){
            // Times are parsed as seconds and multiplied by 1000 to give milliseconds. For
            // example, "60" becomes 60000. A non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            tv_deal_time.setText(DateUtil.getDateToString(Long.parseLong(recharge_time)*1000));
        }
        // The recharge amount is shown exactly as received, without comma formatting.
        if (!TextUtils.isEmpty(recharge_amount)){
            tv_recharge_money.setText(recharge_amount);
        }
        // A withdrawal overrides all four views. The amount comes from account_amount, and the
        // time from withdrawal_time.
        if (!TextUtils.isEmpty(dealDetailBean.getWithdrawal_time())){
            iv_deal_flow.setImageResource(R.mipmap.tixian);
            tv_bank_name_flow.setText(mContext.getString(R.string.text_withdraw_to)+""+bank_name+mContext.getString(R.string.text_the_last_four)+""+card_num.substring(card_num.length() - 4, card_num.length())+")");
            tv_recharge_money.setText(dealDetailBean.getAccount_amount());
            tv_deal_time.setText(DateUtil.getDateToString(Long.parseLong(withdrawal_time)*1000));
        }
        // The envelope layer wins over both earlier layers. Envelope types 2 and 3 use the
        // red-packet strings. Any other value uses the rp strings, and in that case send also
        // names the other party.
        if (!TextUtils.isEmpty(dealDetailBean.getEnvelope_type())){
            iv_deal_flow.setImageResource(R.mipmap.hongbao_);
            if (Integer.parseInt(dealDetailBean.getEnvelope_type()) == 2 || Integer.parseInt(dealDetailBean.getEnvelope_type()) == 3){
                if (dealDetailBean.getType().equals("return")){
                    // Only incoming money (return, receive) is coloured gold. Send keeps the
                    // layout's default text colour.
                    tv_recharge_money.setTextColor(mContext.getResources().getColor(R.color.text_gold_color));
                    tv_bank_name_flow.setText(mContext.getString(R.string.text_red_packet_return));
                }else if (dealDetailBean.getType().equals("receive")){
                    tv_recharge_money.setTextColor(mContext.getResources().getColor(R.color.text_gold_color));
                    tv_bank_name_flow.setText(mContext.getString(R.string.text_red_packet_from)+""+NameUtils.getUserName(dealDetailBean.getFirst_name(), dealDetailBean.getLast_name()));
                }else if (dealDetailBean.getType().equals("send")){
                    tv_bank_name_flow.setText(mContext.getString(R.string.text_rp_send));
                }
            }else {
                if (dealDetailBean.getType().equals("return")){
                    tv_recharge_money.setTextColor(mContext.getResources().getColor(R.color.text_gold_color));
                    tv_bank_name_flow.setText(mContext.getString(R.string.text_rp_return));
                }else if (dealDetailBean.getType().equals("receive")){
                    tv_recharge_money.setTextColor(mContext.getResources().getColor(R.color.text_gold_color));
                    tv_bank_name_flow.setText(mContext.getString(R.string.text_rp_from)+""+NameUtils.getUserName(dealDetailBean.getFirst_name(), dealDetailBean.getLast_name()));
                }else if (dealDetailBean.getType().equals("send")){
                    tv_bank_name_flow.setText(mContext.getString(R.string.text_rp_send_to)+""+NameUtils.getUserName(dealDetailBean.getFirst_name(), dealDetailBean.getLast_name()));
                }
            }

            // The envelope time comes from tra_time in seconds. If tra_time is empty, the time
            // from an earlier layer stays.
            if (!TextUtils.isEmpty(dealDetailBean.getTra_time())){
                tv_deal_time.setText(DateUtil.getDateToString(Long.parseLong(dealDetailBean.getTra_time())*1000));
            }

            // The envelope amount always replaces any recharge or withdrawal amount set above.
            tv_recharge_money.setText(String.valueOf(dealDetailBean.getAmount()));


        }


        }
}
