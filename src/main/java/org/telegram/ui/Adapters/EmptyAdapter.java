package org.telegram.ui.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.telegram.ui.interfaces.OnEmptyOnActionListener;

/**
 * 可以放心的添加EmptyView的adapter
 */
public abstract class EmptyAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    OnEmptyOnActionListener onEmptyOnActionListener;

    public EmptyAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public EmptyAdapter(int layoutResId) {
        super(layoutResId);
    }

    public EmptyAdapter(@Nullable List<T> data) {
        super(data);
    }


    /**
     * Does nothing for a null view, a layout id of 0, or when an empty view is already set, so
     * later calls keep the first one. The inflation is posted to the view's message queue, so it
     * runs later on the UI thread rather than inside this call.
     */
    public void setEmptyViews(final RecyclerView recyclerView) {
        if (recyclerView != null && getEmptyViewLayoutId() != 0 && getEmptyView() == null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    setEmptys(recyclerView.getContext());

                }
            });

        }
    }

    private void setEmptys(Context recyclerView) {
        View view = LayoutInflater.from(recyclerView).inflate(getEmptyViewLayoutId(), null, false);
        setEmptyView(view);
        todoSomethingsEmpty(view);
    }


    public void setOnEmptyOnActionListener(OnEmptyOnActionListener onEmptyOnActionListener) {
        this.onEmptyOnActionListener = onEmptyOnActionListener;
    }

    public OnEmptyOnActionListener getOnEmptyOnActionListener() {
        return onEmptyOnActionListener;
    }


    /**
     * Binds nothing by default; subclasses override it to fill each row, as GroupJoinCheckAdapter
     * does.
     */
    @Override
    protected void convert(@NonNull K helper, T item) {

    }

    public abstract void todoSomethingsEmpty(View emptyView);

    public abstract int getEmptyViewLayoutId();
}
