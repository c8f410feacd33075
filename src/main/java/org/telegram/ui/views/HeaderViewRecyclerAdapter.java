/*
 * Adapter base that can put header views ahead of subclass items in a RecyclerView. When useChange
 * is false, every call goes straight to the subclass hooks with positions unchanged. When it is
 * true, the first headerViews.size() adapter positions are headers, and the item hooks and notify
 * calls shift positions by that count. Subclasses implement the plural-named hooks in item
 * positions and never see the shift.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.support.widget.RecyclerView;
import org.telegram.ui.Components.RecyclerListView;

public abstract class HeaderViewRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Header view types are TYPE_HEADER plus the header index, so subclass item view types must
     * stay below this value or they are taken for headers.
     */
    public static final int TYPE_HEADER = 10000;
    /**
     * Protected so subclasses can turn header mode on. Headers added while it is false are kept
     * but not shown.
     */
    protected boolean useChange = false;
    private Context context;
    private List<View> headerViews = new ArrayList<>();


    public HeaderViewRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    /**
     * Inflated with no parent, so the root layout params of the layout are dropped.
     */
    public void addHeaderView(int layoutId) {
        addHeaderView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (!useChange) {
            return onCreateViewHolders(parent, viewType);
        }
        // With two headers, view type 10001 maps back to headerViews.get(1) and is wrapped in a
        // plain holder. The same View instance is returned every time that type is created.
        if (viewType >= TYPE_HEADER) {
            return new RecyclerListView.Holder(headerViews.get(viewType - TYPE_HEADER));
        }
        return onCreateViewHolders(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!useChange) {
            onBindViewHolders(holder, position);
        } else {
            if (getItemViewType(position) >= TYPE_HEADER) {
                // Header binds get the raw adapter position; item binds get the position minus the
                // header count. With 2 headers, position 4 binds item 2.
                onBindHeaderViewHolder(holder, position);
            } else {
                onBindViewHolders(holder, position - headerViews.size());
            }
        }
    }

    public abstract void onBindViewHolders(@NonNull RecyclerView.ViewHolder holder, int position);

    public abstract void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        if (!useChange) {
            return getItemViewTypes(position);
        } else {
            // With 3 headers, positions 0 to 2 get types 10000 to 10002, and position 5 asks the
            // subclass for the type of item 2.
            if (position < headerViews.size()) {
                return position + TYPE_HEADER;
            } else {
                // Receives the item position, as onBindViewHolders does.
                return getItemViewTypes(position - headerViews.size());
            }
        }

    }

    public abstract int getItemViewTypes(int position);


    /**
     * Takes item positions. With headers active, the header count is added before notifying. With
     * 2 headers, notifyItemChanged(3) reports 5. Counts in the range methods are passed unchanged.
     */
    @Override
    public void notifyItemChanged(int position) {
        if (!useChange) {
            super.notifyItemChanged(position);
        } else {
            super.notifyItemChanged(position + headerViews.size());
        }
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (!useChange) {
            super.notifyItemRangeChanged(positionStart, itemCount);
        } else {
            super.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }
    }

    @Override
    public void notifyItemInserted(int position) {
        if (!useChange) {
            super.notifyItemInserted(position);
        } else {
            super.notifyItemInserted(position + headerViews.size());
        }
    }

    @Override
    public void notifyItemMoved(int fromPosition, int toPosition) {
        if (!useChange) {
            super.notifyItemMoved(fromPosition, toPosition);
        } else {
            super.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (!useChange) {
            super.notifyItemRangeInserted(positionStart, itemCount);
        } else {
            super.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }
    }

    @Override
    public void notifyItemRemoved(int position) {
        if (!useChange) {
            super.notifyItemRemoved(position);
        } else {
            super.notifyItemRemoved(position + headerViews.size());
        }
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if (!useChange) {
            super.notifyItemRangeRemoved(positionStart, itemCount);
        } else {
            super.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

    }

    @Override
    public int getItemCount() {
        // Adds one slot per header when header mode is on. These slots are what let positions past
        // the headers map back to item positions.
        if (!useChange) {
            return getItemCounts();
        } else {
            return getItemCounts() + headerViews.size();
        }

    }

    public abstract int getItemCounts();
}
