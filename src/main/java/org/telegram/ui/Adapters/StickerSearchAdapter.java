package org.telegram.ui.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import im.kexin.app.messenger.utils.ImageByteData;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;

/**
 * Horizontal row of matching stickers, each shown by its thumbnail. The cell is a plain image view
 * built in code, as the project has no layout for it.
 */
public class StickerSearchAdapter extends BaseQuickAdapter<TLRPC.Document, BaseViewHolder> {

    public StickerSearchAdapter(@Nullable List<TLRPC.Document> data) {
        super(data);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return super.onCreateViewHolder(parent, viewType);
        }
        mContext = parent.getContext();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = AndroidUtilities.dp(4);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(AndroidUtilities.dp(64), AndroidUtilities.dp(64)));
        final BaseViewHolder holder = createBaseViewHolder(imageView);
        // Rows built here skip the base class, so the item click is wired here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (getOnItemClickListener() != null && position != RecyclerView.NO_POSITION) {
                    getOnItemClickListener().onItemClick(StickerSearchAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TLRPC.Document item) {
        // A document without a thumb loads no image.
        ImageByteData.loadImage((ImageView) helper.itemView, item, null);
    }
}
