/*
 * Binds a mixed payment-method list in which a SelectBankBean row can be a wallet balance, an
 * add-card entry or a bound bank card, chosen by its type. convert first restores the default text
 * colour and hides the selection and tips views. The switch then sets the icon, text and colour
 * for the row's type and reads a type-specific object from getObject. A type that matches none of
 * the cases keeps only those defaults.
 */
package com.project.zhwlrp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.bean.SelectBankBean;

import java.util.List;

/**
 * @Description 点击红包选择银行卡适配器
 */
public class SelectBankAdapter extends BaseQuickAdapter<SelectBankBean, BaseViewHolder> {
    public SelectBankAdapter(int layoutResId, @Nullable List<SelectBankBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelectBankBean item) {
        ImageView ivBank = helper.getView(R.id.iv_log_of_bank);//Logo
        ImageView iv_selectBank = helper.getView(R.id.iv_select_bank);
        TextView tv_bankName = helper.getView(R.id.tv_bank_of_name);//银行名称
        TextView tv_tips = helper.getView(R.id.tv_tips);
        // Defaults are reset before the switch because rows are reused and each case changes only
        // what it needs.
        tv_bankName.setTextColor(tv_bankName.getContext().getResources().getColor(R.color.black_gray_text_color));
        iv_selectBank.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);
        //根据Item类型绑定不同数据
        switch (item.getType()) {
            //1：余额支付
            case SelectBankBean.TYPE_YUE:
                // For balance rows getObject holds a Double, and the label is the balance resource
                // text, the value and the yuan_ resource.
                Double balance = (Double) item.getObject();
                ivBank.setImageResource(R.mipmap.icon_yue_pay_password);
                tv_bankName.setText(mContext.getString(R.string.text_balance) + balance + mContext.getString(R.string.text_yuan_));
                tv_bankName.setTextColor(tv_bankName.getContext().getResources().getColor(R.color.gray_black_text_color));
                if (!TextUtils.isEmpty(item.getTips())) {
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText(item.getTips());
                }
                // When is_yue_no is set, the balance row switches to the change icon and back to
                // the default text colour.
                if (item.isIs_yue_no()) {
                    ivBank.setImageResource(R.mipmap.icon_yue_change);
                    tv_bankName.setTextColor(tv_bankName.getContext().getResources().getColor(R.color.black_gray_text_color));
                }
                break;
            //2.添加银行卡
            case SelectBankBean.TYPE_ADD_CARD:
                // The add-card row has no backing object, so it is built from the icon and string
                // resources alone.
                ivBank.setImageResource(R.mipmap.icon_add);
                tv_bankName.setTextColor(tv_bankName.getContext().getResources().getColor(R.color.check_blue_color));
                tv_bankName.setText(mContext.getString(R.string.text_add_card_pay));
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(mContext.getString(R.string.text_support_card));
                break;
            //3.银行卡
            case SelectBankBean.TYPE_BANK:
                // For card rows getObject holds a BankCardBean.
                BankCardBean bankCardBean = (BankCardBean) item.getObject();
                ImageLoaderUtils.load(mContext, ivBank, bankCardBean.getLogo(), BankCardBean.DEFAULT_LOGO, new ImageLoaderUtils.OptionsType(1));

                String lastCardNum = "";
                // The number needs more than four characters: 6222000011112222 gives 2222, while a
                // four-character number leaves lastCardNum empty.
                if (!TextUtils.isEmpty(bankCardBean.getCard_num()) && bankCardBean.getCard_num().length() > 4) {
                    lastCardNum = bankCardBean.getCard_num().substring(bankCardBean.getCard_num().length() - 4);
                }
                tv_bankName.setTextColor(tv_bankName.getContext().getResources().getColor(R.color.gray_black_text_color));
                tv_bankName.setText(bankCardBean.getBank_name() + mContext.getString(R.string.text_num_last) + lastCardNum + "）");

                tv_tips.setVisibility(View.VISIBLE);
                // The charge limit is appended exactly as returned, between the daily-limit and
                // yuan resources.
                tv_tips.setText(mContext.getString(R.string.text_daily_deal_limit) + bankCardBean.getCharge_limit() + mContext.getString(R.string.text_yuan));
                break;
        }
    }
}
