/*
 * Lists FAQ entries as numbered titles, filling one TextView per row from each entry's problem
 * text.
 */
package org.telegram.ui.Adapters;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.FAQInfo;

import java.util.List;

public class FAQAdapter extends BaseQuickAdapter<FAQInfo, BaseViewHolder> {
    public FAQAdapter(int layoutResId, @Nullable List<FAQInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FAQInfo info) {
        TextView tv_faq_title = holder.getView(R.id.tv_faq_title);
        // The number is the row's adapter position plus one, so position 0 shows "1." followed by
        // the text.
        tv_faq_title.setText((holder.getAdapterPosition() + 1) + "." + info.getProblem_explain());
    }
}
