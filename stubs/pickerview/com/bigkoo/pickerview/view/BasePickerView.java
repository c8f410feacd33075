// Stand-in for Android-PickerView: only the members this app calls, written from its callers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A bottom dialog with a bar (cancel, title, confirm) over a row of wheels. Confirm hands the
 * picked values to the subclass and closes the dialog.
 */
public abstract class BasePickerView {
    protected final Context context;
    private final String title;
    private final int dividerColor;
    private final int textColorCenter;
    private final int contentTextSize;
    private Dialog dialog;
    private LinearLayout wheelRow;

    protected BasePickerView(Context context, String title, int dividerColor, int textColorCenter, int contentTextSize) {
        this.context = context;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    /** Adds the wheels to the row; called once, before the dialog is first shown. */
    protected abstract void createWheels();

    /** Confirm was pressed. */
    protected abstract void onConfirm(View confirm);

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private Dialog createDialog() {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The bar shows the platform's own Cancel and OK strings, unlike the library, whose bar
        // uses its own button texts.
        TextView cancel = barText(context.getString(android.R.string.cancel), pad);
        TextView titleView = barText(title, pad);
        titleView.setGravity(Gravity.CENTER);
        final TextView confirm = barText(context.getString(android.R.string.ok), pad);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        wheelRow = new LinearLayout(context);
        wheelRow.setPadding(pad, 0, pad, pad);
        root.addView(wheelRow);
        createWheels();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
                d.dismiss();
            }
        });
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Each column here is a platform NumberPicker, unlike the library, which draws its own wheel
     * view, so scrolling and row look follow the platform widget.
     */
    protected Wheel addWheel() {
        Wheel wheel = new Wheel(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker only has text colour and size setters from API 29, so below that this stub
        // ignores textColorCenter and contentTextSize, unlike the library, which applies both on
        // every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setSelectionDividerHeight(0);
            if (textColorCenter != 0) {
                wheel.setTextColor(textColorCenter);
            }
            if (contentTextSize > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
        }
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** One column: a NumberPicker that draws its own divider lines around the picked row. */
    protected class Wheel extends NumberPicker {
        private final Paint dividerPaint = new Paint();

        Wheel(Context context) {
            super(context);
            dividerPaint.setColor(dividerColor != 0 ? dividerColor : 0xFFDDDDDD);
            dividerPaint.setStrokeWidth(Math.max(1, dp(1)));
        }

        /** Shows the texts, picks the given index; an empty list hides the column. */
        public void setItems(String[] items, int selected) {
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(Math.max(0, items.length - 1));
            if (items.length > 0) {
                setDisplayedValues(items);
            }
            setValue(Math.max(0, Math.min(selected, items.length - 1)));
            setVisibility(items.length > 0 ? VISIBLE : GONE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The wheel shows three rows; the picked one is the middle third.
            float top = getHeight() / 3f;
            float bottom = getHeight() * 2 / 3f;
            canvas.drawLine(0, top, getWidth(), top, dividerPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
        }
    }
}
