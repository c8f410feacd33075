/*
 * Draws each cell of the report image grid. A null item is the add tile, showing a fixed add
 * picture with no delete button; any other item shows its own image with a delete button. Clicks
 * go to the single OnImageClickListener, with delete reported only for real images and add only
 * for the null tile.
 */
package org.telegram.ui.ui_v3.report;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararia.base.utils.glide.ImageLoaderUtils;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.ReportBean;

import java.util.List;

public class ReportImgAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {
    OnImageClickListener onImageClickListener;

    public ReportImgAdapter(int layoutResId, @Nullable List<ReportBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportBean item) {
        ImageView iv_del = (ImageView) helper.getView(R.id.iv_del);
        ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);
        if(item==null){
            iv_del.setVisibility(View.GONE);
            ImageLoaderUtils.loadRound(ApplicationLoader.applicationContext,iv_img,R.mipmap.add_img,30);
        }else{
            iv_del.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadRound(ApplicationLoader.applicationContext,iv_img,item.getImage(),30);
        }

        // Listeners are set again on every bind because cell views are reused, and the item checks
        // make a reused cell ignore the wrong kind of click.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onImageClickListener!=null&&item!=null){
                    // getAdapterPosition gives the position the cell holds at click time, not at
                    // bind time.
                    onImageClickListener.onDeleteClick(item,helper.getAdapterPosition());
                }
            }
        });

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onImageClickListener!=null&&item==null){
                    onImageClickListener.onAddClick();
                }
            }
        });

    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener){
        this.onImageClickListener=onImageClickListener;
    }

    public interface OnImageClickListener{
        void onDeleteClick(ReportBean reportBean,int pos);
        void onAddClick();
    }
}
