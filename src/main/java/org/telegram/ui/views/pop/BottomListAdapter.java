/*
 * Adapter for the bottom list popup that writes each Model's name into the item layout's textView.
 */
package org.telegram.ui.views.pop;

import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.Model;

import java.util.List;

public class BottomListAdapter extends BaseQuickAdapter<Model, BaseViewHolder> {
    List<Model> list;

    public BottomListAdapter(@LayoutRes int layoutResId, @Nullable List<Model> data) {
        super(layoutResId, data);
        // Keeps the same list reference that was passed to the base adapter.
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Model mList) {
        TextView tv_item_name = (TextView) baseViewHolder.getView(R.id.textView);
        tv_item_name.setText(mList.getName());
    }
}
