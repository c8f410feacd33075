/*
 * Horizontal LinearLayout that spreads its visible children across its width after the normal
 * measure pass. It does this by rewriting their margins. A single child gets equal left and right
 * margins so it is centred. With several children, each one except the last gets a right margin
 * equal to the free width divided by the number of gaps, so the first child sits flush left and
 * the last flush right. The new params go through setLayoutParams, which requests another layout.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;

public class SpacersLayout extends LinearLayout {
    public SpacersLayout(Context context) {
        super(context);
        super.setOrientation(HORIZONTAL);
    }

    /**
     * Reused work queue of visible children, always empty again when onMeasure returns.
     */
    private final LinkedList<View> swap = new LinkedList<>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();

        int width = 0;
        for (int v = 0; v < count; v++) {
            View view = getChildAt(v);
            if (view.getVisibility() != View.GONE) {
                width += view.getMeasuredWidth();
                swap.add(view);
            }
        }
        if (swap.size() == 1) {
            int padding = (getMeasuredWidth() - width) / 2;
            View view = swap.removeFirst();
            LayoutParams layoutParams = generateLayoutParams(view.getLayoutParams());
            layoutParams.leftMargin = layoutParams.rightMargin = padding;

            view.setLayoutParams(layoutParams);

            swap.clear();

        } else if (swap.size() > 1) {
            // E.g. a 1000 px layout with three 200 px children leaves 400 px free, giving two gaps
            // of 200 px.
            int padding = (getMeasuredWidth() - width) / (swap.size() - 1);
            while (!swap.isEmpty()) {
                View view = swap.removeFirst();
                LayoutParams layoutParams = generateLayoutParams(view.getLayoutParams());
                layoutParams.rightMargin = swap.isEmpty() ? 0 : padding;
                layoutParams.leftMargin = 0;
                view.setLayoutParams(layoutParams);
            }
            swap.clear();
        }
    }
}
