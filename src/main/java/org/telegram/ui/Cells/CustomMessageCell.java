/*
 * Subclass of ChatMessageCell whose measure, layout and draw overrides only call the superclass,
 * so it behaves exactly like ChatMessageCell while giving each of those steps a place to change.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;

public class CustomMessageCell extends ChatMessageCell {
    public CustomMessageCell(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
