// Stand-in for SuperButton (top.androidman): only the members this app calls, written from its callers.
package top.androidman;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button showing its text, centred, on a rounded background of one colour.
 */
public class SuperButton extends TextView {

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            setButtonBackgroundColor(((ColorDrawable) background).getColor());
        }
    }

    public void setButtonBackgroundColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(drawable);
    }

    /** A button that is not clickable ignores taps. */
    public void setButtonClickable(boolean clickable) {
        setEnabled(clickable);
    }
}
