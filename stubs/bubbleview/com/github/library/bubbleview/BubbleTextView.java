// Stand-in for BubbleView (com.github.library.bubbleview): only the members this app calls, written from its callers.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text in a speech bubble: a rounded box with an arrow in the middle of its bottom edge,
 * filled with the view's background colour (dark grey without one).
 */
public class BubbleTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final float arrow;
    private final float radius;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrow = 8 * density;
        radius = 6 * density;
        paint.setColor(getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : 0xE6333333);
        setBackground(null);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + Math.round(arrow));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - arrow;
        box.set(0, 0, getWidth(), bottom);
        path.reset();
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        float middle = getWidth() / 2f;
        path.moveTo(middle - arrow, bottom);
        path.lineTo(middle, getHeight());
        path.lineTo(middle + arrow, bottom);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
