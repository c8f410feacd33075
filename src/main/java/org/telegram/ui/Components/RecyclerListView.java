package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.support.widget.RecyclerView;

/**
 * RecyclerView with a plain holder for rows that need no holder class of their own.
 */
public class RecyclerListView extends RecyclerView {

    public RecyclerListView(Context context) {
        super(context);
    }

    public static class Holder extends ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
