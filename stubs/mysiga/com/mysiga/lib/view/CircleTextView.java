// Stand-in for com.mysiga.lib.view.CircleTextView: only the members this app calls, written from its callers.
package com.mysiga.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image: a filled circle, the image clipped to it, a text centred on it (size from
 * android:textSize or setTextSize) and a ring around it.
 */
public class CircleTextView extends ImageView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private String text = "";

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        fillPaint.setColor(0);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
        textPaint.setTextSize(a.getDimension(0, 14 * getResources().getDisplayMetrics().scaledDensity));
        a.recycle();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextColorResource(int colorRes) {
        setTextColor(getResources().getColor(colorRes));
    }

    /** The text size in pixels. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setCircleBackgroundColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setCircleBackgroundColorResource(int colorRes) {
        setCircleBackgroundColor(getResources().getColor(colorRes));
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** The ring width in pixels; 0 draws no ring. */
    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float border = borderPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius - border, fillPaint);
        clip.reset();
        clip.addCircle(cx, cy, radius - border, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (!TextUtils.isEmpty(text)) {
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, cx, baseline, textPaint);
        }
        if (border > 0) {
            canvas.drawCircle(cx, cy, radius - border / 2, borderPaint);
        }
    }
}
