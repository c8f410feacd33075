/*
 * Multi-item counterpart of EmptyAdapter. It does the same posted, one-time inflation of a
 * subclass-chosen empty layout and then calls a subclass hook on the new view, but it is built on
 * BaseMultiItemQuickAdapter, where each item's MultiItemEntity type picks its row layout.
 */
package org.telegram.ui.Adapters;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.telegram.ui.interfaces.OnEmptyOnActionListener;

public abstract class EmptyMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    OnEmptyOnActionListener onEmptyOnActionListener;

    public EmptyMultiItemAdapter(List<T> data) {
        super(data);
    }

    public void setEmptyViews(final RecyclerView recyclerView) {
        // Skipped for a null view, a layout id of 0 or an existing empty view; otherwise the work
        // runs later on the UI thread through post.
        if (recyclerView != null && getEmptyViewLayoutId() != 0 && getEmptyView() == null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Inflated with no parent, so no parent layout params are applied while
                    // inflating.
                    View view = LayoutInflater.from(recyclerView.getContext()).inflate(getEmptyViewLayoutId(), null, false);
                    setEmptyView(view);
                    todoSomethingsEmpty(view);

                }
            });

        }
    }

    public void setOnEmptyOnActionListener(OnEmptyOnActionListener onEmptyOnActionListener) {
        this.onEmptyOnActionListener = onEmptyOnActionListener;
    }

    public OnEmptyOnActionListener getOnEmptyOnActionListener() {
        return onEmptyOnActionListener;
    }

    @Override
    protected void convert(@NonNull K helper, T item) {

    }

    public abstract void todoSomethingsEmpty(View emptyView);

    public abstract int getEmptyViewLayoutId();
}
