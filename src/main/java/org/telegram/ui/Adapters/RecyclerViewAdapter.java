/*
 * Binds a single-layout grid of Model cells, each showing a name and an icon, and forwards taps on
 * the card container to the base adapter's item click listener.
 */
package org.telegram.ui.Adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.Model;

import java.util.List;

public class RecyclerViewAdapter extends BaseQuickAdapter<Model, BaseViewHolder> {


    public RecyclerViewAdapter(@Nullable List<Model> data) {
        super(R.layout.item_gridview, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Model item) {
        LinearLayout layout = helper.getView(R.id.ll_card_container);
        TextView name = helper.getView(R.id.textView);
        ImageView imageV = helper.getView(R.id.imageView);
        name.setText(item.getName());
        // A Drawable on the model takes priority; otherwise getIconRes is used as a resource id.
        if (item.getDrawable() != null) {
            imageV.setImageDrawable(item.getDrawable());
        } else {
            imageV.setImageResource(item.getIconRes());
        }

        // The same padding value is applied to all four sides of the icon.
        imageV.setPadding(item.getPadding(), item.getPadding(), item.getPadding(), item.getPadding());

        // A color of 0 means no override, so the text keeps whatever color the view already has.
        if (item.getColor() != 0) {
            name.setTextColor(item.getColor());
        }
        // A model with a null or empty name hides its whole cell, but the cell still holds its
        // adapter position.
        if (TextUtils.isEmpty(item.getName())) {
            helper.itemView.setVisibility(View.GONE);
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, and the position passed is the holder's
                // current adapter position.
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(RecyclerViewAdapter.this, helper.itemView, helper.getAdapterPosition());
                }
            }
        });
    }
}
