/*
 * Reserves right padding for a clear button and paints the button in onDraw whenever the field is
 * not empty. The same right-hand strip catches touches: a tap there clears the text, and other
 * touches go to normal EditText handling. A TextWatcher redraws after each edit, so the button
 * appears and disappears with the text. hideClear shrinks the padding, and nothing turns the
 * button back on.
 */
package org.telegram.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import org.telegram.messenger.AndroidUtilities;

/**
 * EditText with a drawn clear button (a grey circle with an x) at its right edge while it holds
 * text.
 * Tapping the button empties the field. hideClear() turns the button off for good.
 */
public class ClearableEditText extends AppCompatEditText {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int buttonSize = AndroidUtilities.dp(18);
    private final int buttonMargin = AndroidUtilities.dp(8);
    private boolean clearEnabled = true;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(0xffc4c4c4);
        crossPaint.setColor(0xffffffff);
        crossPaint.setStrokeWidth(AndroidUtilities.dp(1.5f));
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        updatePadding();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redraws on every change, since whether the button shows depends on the text
                // being non-empty.
                invalidate();
            }
        });
    }

    public void hideClear() {
        clearEnabled = false;
        updatePadding();
        invalidate();
    }

    /**
     * Keeps room on the right for the button so the text never runs under it.
     */
    private void updatePadding() {
        // With the button on, the right padding is 18dp plus 8dp on each side, 34dp in all; with
        // it off, the padding falls to 8dp. Left, top and bottom padding stay as they are.
        int end = clearEnabled ? buttonSize + buttonMargin * 2 : buttonMargin;
        setPadding(getPaddingLeft(), getPaddingTop(), end, getPaddingBottom());
    }

    private boolean isClearShown() {
        return clearEnabled && getText() != null && getText().length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isClearShown()) {
            return;
        }
        float radius = buttonSize / 2f;
        // The canvas is translated by the scroll offset, so the button is drawn relative to it.
        float cx = getScrollX() + getWidth() - buttonMargin - radius;
        float cy = getScrollY() + getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // Each arm of the cross reaches 45% of the radius from the centre, so at a 9dp radius the
        // x spans about 8dp.
        float arm = radius * 0.45f;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip is the same 34dp as the padding. Every event there is consumed, including
        // down, so the up event arrives and clears the field. With an empty field, touches there
        // fall through to normal handling.
        if (isClearShown() && event.getX() >= getWidth() - buttonSize - buttonMargin * 2) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
