/*
 * Fills each row of a BaseQuickAdapter list of red-packet receivers from a ReceiveUserBean. Each
 * row shows the display name, the received amount in a DIN font with a yuan suffix, and the
 * receive time. The time is given in seconds and multiplied by 1000 before DateUtil formats it.
 * Each row also shows the avatar and a best-luck tag.
 */
package com.project.zhwlrp.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.ReceiveUserBean;
import com.project.zhwlrp.utils.DataUtil;
import com.project.zhwlrp.utils.DateUtil;
import com.project.zhwlrp.view.CircleImageView;

import java.util.List;

import utils.NameUtils;

public class RpItemAdapter extends BaseQuickAdapter<ReceiveUserBean, BaseViewHolder> {

    public RpItemAdapter(int layoutResId, @Nullable List<ReceiveUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReceiveUserBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_lucky = helper.getView(R.id.tv_lucky);
        CircleImageView iv_header = helper.getView(R.id.iv_header);
        //名字
        tv_name.setText(NameUtils.getUserName(item.getFirst_name(), item.getLast_name()));
        //金额
        Typeface nameTypeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/DIN-Medium-2.ttf");
        tv_money.setTypeface(nameTypeface);
        // The amount is turned into a string before DataUtil.addCommaDots formats it, and the
        // text_yuan resource is appended after that.
        tv_money.setText(DataUtil.addCommaDots(item.getReceive_amount()+"") + mContext.getString(R.string.text_yuan));
        //时间
        tv_time.setText(DateUtil.getMonthToString(item.getReceive_time()*1000L));
        //头像
        ImageLoaderUtils.load(mContext,iv_header,item.getBitmap());
        //获取的大红包
        if (item.getBest_luck() == 1) {
            // Only a best_luck value of exactly 1 shows the tag; any other value hides it, which
            // also resets reused rows.
            tv_lucky.setVisibility(View.VISIBLE);
        }else {
            tv_lucky.setVisibility(View.GONE);
        }
    }
}
