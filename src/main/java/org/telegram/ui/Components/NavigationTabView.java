/*
 * Horizontal RadioGroup that works as a bottom tab bar, where each tab is an ItemView radio button
 * with a tinted icon above its title. The group's checked state drives the look of each tab,
 * because the same ColorStateList colours both the text and the icon. ItemView centres its icon
 * and text block vertically in onMeasure. It then draws a red badge near the icon's top right,
 * either as a number or as a plain dot. On API 19 and below the bar also draws a thin grey line
 * along its top edge.
 */
package org.telegram.ui.Components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.core.graphics.drawable.DrawableCompat;

public class NavigationTabView extends RadioGroup {
    public NavigationTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Created lazily, and only on the old API path in dispatchDraw.
     */
    private Paint mDiverPaint;
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn before the children, so any child background painted over the top row
        // hides it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (mDiverPaint == null) {
                mDiverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mDiverPaint.setStyle(Paint.Style.STROKE);
                mDiverPaint.setStrokeWidth(1);
                mDiverPaint.setColor(0xff9c9c9c);
            }
            canvas.drawLine(0, 0, getWidth(), 0, mDiverPaint);
        }
        super.dispatchDraw(canvas);
    }
    @SuppressLint("RestrictedApi")
    public void addItem(@IdRes int id, CharSequence title, Drawable drawable, ColorStateList colors){
        ItemView view = new ItemView(getContext());
        view.setId(id);
        view.setText(title);
        view.setTextColor(colors);
        // Mutating the wrapped drawable lets the tint apply to this tab only, not to other users
        // of the same drawable's shared state.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, colors);
        view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Width 0 with weight 1 gives every tab an equal share, e.g. 4 tabs in a 1080 px bar get
        // 270 px each.
        addView(view, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * creates a bottom navi item without adding it
     */
    public ItemView getItemView(@IdRes int id, CharSequence title, Drawable drawable, ColorStateList colors){
        ItemView view = new ItemView(getContext());
        view.setId(id);
        view.setText(title);
        view.setTextColor(colors);
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, colors);
        view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return view;
    }

    @SuppressLint("AppCompatCustomView")
    public static class ItemView extends RadioButton{
        /**
         * Distance that shifts the icon and text block down so it sits in the vertical centre; set
         * in onMeasure and used in onDraw.
         */
        private int mContentHeightOffset;
        private Paint mPointPaint;
        private float mPointOffsetX;
        private float mPointOffsetY;
        private float mPointSize;
        private int mNumber;
        private Paint mNumberPaint;
        private float mNumberSize;
        private float mNumberOffset;
        private boolean showPoint;
        private boolean onlyPoint;

        public ItemView(Context context) {
            super(context);
            // Removes the radio circle, so only the tinted text and icon show the checked state.
            setButtonDrawable(null);
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Below Lollipop no background is set here, so the view keeps its default background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(0x78ffffff);
                setBackground(new RippleDrawable(ColorStateList.valueOf(0x3f000000), null, shape));
            }
            mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPointPaint.setStyle(Paint.Style.FILL);
            mPointPaint.setColor(0xffe82e2e);
            mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mNumberPaint.setStyle(Paint.Style.FILL);
            mNumberPaint.setTextAlign(Paint.Align.CENTER);
            mNumberPaint.setColor(0xffffffff);
            mNumberPaint.setTextScaleX(0.8f);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content height is the icon height plus its padding, the text size and the
            // vertical padding. E.g. a measured height of 150, a 72 px icon with no padding and 36
            // px text with no padding gives a content height of 108 and an offset of 21. The badge
            // values follow from it: radius 30.24, x = width/2 + 45.36, y = 75 − 38.88 = 36.12.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            Drawable mDrawable = getCompoundDrawables()[1];
            if (mDrawable != null) {
                // The bounds are the intrinsic size, because addItem and getItemView set the icon
                // with setCompoundDrawablesWithIntrinsicBounds.
                height += mDrawable.getBounds().height();
                height += getCompoundDrawablePadding();
            }
            float calculateSpace = getTextSize() + getPaddingTop() + getPaddingBottom();
            height += calculateSpace;

            mContentHeightOffset = (getMeasuredHeight() - height) / 2;

            mPointSize = height * 0.28F;
            mPointOffsetX = getMeasuredWidth() * 0.5F + 0.42F * height;
            mPointOffsetY = getMeasuredHeight() * 0.5F - 0.36F * height;
            mNumberSize = height * 0.30F;
            mNumberOffset = mNumberSize * 0.36F;
            mNumberPaint.setTextSize(mNumberSize);
        }

        /**
         * A value of 0 or below hides the number badge, and values above 99 are shown as "99+".
         */
        public void setNumber(int number){
            mNumber = number;
            invalidate();
        }

        public void setShowPoint(boolean b){
            showPoint = b;
            invalidate();
        }

        /**
         * Unlike the other setters this does not call invalidate, so the new mode shows on the
         * next redraw.
         */
        public void setOnlyPoint(boolean b){
            onlyPoint = b;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The translate wraps only the superclass draw, so the badge below is placed in
            // untranslated view coordinates.
            int save = canvas.save();
            canvas.translate(0, mContentHeightOffset);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
            // In dot mode mNumber is ignored, and a fixed 12 px dot shows only while showPoint is
            // true.
            if(onlyPoint) {
                if (showPoint) {
                    canvas.save();
                    canvas.translate(mPointOffsetX, mPointOffsetY);
                    canvas.drawCircle(0, 0, 12, mPointPaint);
                    canvas.drawText("", 0, mNumberOffset, mNumberPaint);
                    canvas.restore();
                }
            }else {
                if (mNumber > 0) {
                    canvas.save();
                    canvas.translate(mPointOffsetX, mPointOffsetY);
                    canvas.drawCircle(0, 0, mPointSize, mPointPaint);
                    // The baseline sits mNumberOffset below the circle centre so the digits appear
                    // roughly centred inside the circle.
                    String number = mNumber > 99 ? "99+" : String.valueOf(mNumber);
                    canvas.drawText(number, 0, mNumberOffset, mNumberPaint);
                    canvas.restore();
                }
            }
        }
    }
}
