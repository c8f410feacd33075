package q.rorbin.badgeview;

import android.view.View;

/**
 * Badge that can be bound to a target view.
 */
public interface Badge {


    /**
     * ViewHolder, the badge user view, like mTextView
     *
     * @param target target view
     */
    Badge bindTarget(View target);

    /**
     * the callback of dragging badge
     */
    interface OnDragStateChangedListener {
        /**
         * State Change of dragging badge
         *
         * @param dragState  the new drag state
         * @param badge      the badge which is dragging
         * @param targetView target view which the badge bind
         */
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
