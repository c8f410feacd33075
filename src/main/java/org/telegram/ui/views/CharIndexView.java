/*
 * Draws the 27 symbols of CHARS spaced evenly down the view's height and maps the touch Y to one
 * of them. On down and move, it calls both listener methods only when the letter changes, as
 * tracked by currentIndex. Up or cancel resets currentIndex and sends null, so the next touch
 * reports its first letter again.
 */
package org.telegram.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

/**
 * Vertical A-Z and # strip beside a list. Touching or dragging over it reports the letter under
 * the finger; lifting the finger reports null to onCharIndexSelected.
 */
public class CharIndexView extends View {

    private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCharIndexChangedListener listener;
    /**
     * Index of the letter last reported during the current touch, -1 when none.
     */
    private int currentIndex = -1;

    public CharIndexView(Context context) {
        this(context, null);
    }

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff8a8a8a);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(AndroidUtilities.dp(11));
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each symbol gets an equal slice: in a 540px view a slice is 20px, so 'C' (i=2) is
        // centred at 50px.
        float itemHeight = getHeight() / (float) CHARS.length;
        float x = getWidth() / 2f;
        // ascent is negative, so this offset moves the baseline down by half the glyph height.
        // That centres the text on the slice's middle instead of resting on it.
        float offset = -(paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < CHARS.length; i++) {
            float y = itemHeight * i + itemHeight / 2f + offset;
            canvas.drawText(String.valueOf(CHARS[i]), x, y, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Uses the same slicing as onDraw: at 540px, y=100 gives 100/540*27 = 5, the 'F'
                // slice.
                int index = (int) (event.getY() / getHeight() * CHARS.length);
                // A drag above the top or below the bottom is clamped to 'A' or '#' instead of
                // indexing outside CHARS.
                if (index < 0) {
                    index = 0;
                } else if (index >= CHARS.length) {
                    index = CHARS.length - 1;
                }
                // Each letter is reported once while the finger stays on it.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onCharIndexChanged(CHARS[index]);
                        listener.onCharIndexSelected(String.valueOf(CHARS[index]));
                    }
                }
                // Consuming the down event is what lets the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                if (listener != null) {
                    listener.onCharIndexSelected(null);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnCharIndexChangedListener {
        void onCharIndexChanged(char c);

        void onCharIndexSelected(String c);
    }
}
