/*
 * Lets adapters written against this Adapter type drive an androidx RecyclerView. Each Adapter
 * owns one Bridge, a real androidx adapter whose four overrides call back into the outer Adapter,
 * and setAdapter installs that bridge in the view. Calls flow both ways: the view asks the bridge
 * for holders, counts and view types, which it takes from the Adapter, while the Adapter's notify
 * methods pass changes down to the bridge so the view hears of them.
 */
package org.telegram.messenger.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * androidx RecyclerView whose Adapter keeps the notify methods overridable: an Adapter here is
 * shown through a bridge adapter that forwards every call to it. ViewHolder is androidx's.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null detaches the current adapter; one Adapter always maps to the same bridge, since each
     * Adapter makes its own once.
     */
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : adapter.bridge);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        /**
         * Created with the Adapter; the view registers its observers on this object, not on the
         * Adapter.
         */
        private final Bridge bridge = new Bridge();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            // Every row shares view type 0 unless a subclass overrides this.
            return 0;
        }

        public void notifyDataSetChanged() {
            // A subclass overriding any notify method must call super, or the view never learns of
            // the change.
            bridge.notifyDataSetChanged();
        }

        public void notifyItemChanged(int position) {
            bridge.notifyItemChanged(position);
        }

        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            bridge.notifyItemRangeChanged(positionStart, itemCount);
        }

        public void notifyItemInserted(int position) {
            bridge.notifyItemInserted(position);
        }

        public void notifyItemMoved(int fromPosition, int toPosition) {
            bridge.notifyItemMoved(fromPosition, toPosition);
        }

        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            bridge.notifyItemRangeInserted(positionStart, itemCount);
        }

        public void notifyItemRemoved(int position) {
            bridge.notifyItemRemoved(position);
        }

        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            bridge.notifyItemRangeRemoved(positionStart, itemCount);
        }

        /**
         * Inner, not static, so Adapter.this reaches the owning Adapter; only these four methods
         * are overridden, so other androidx adapter hooks keep the androidx behaviour.
         */
        private class Bridge extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {

            @Override
            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                return Adapter.this.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(VH holder, int position) {
                Adapter.this.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return Adapter.this.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return Adapter.this.getItemViewType(position);
            }
        }
    }
}
