/*
 * A TextView that resets its text color to the theme color textViewColorBlack every time its text
 * changes, plus a helper that shows a localized formatted string.
 */
package org.telegram.ui.ui_v3.defaultview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;

public class DefaultBlackTextView extends TextView {
    public DefaultBlackTextView(Context context) {
        super(context);
    }

    public DefaultBlackTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The color is reapplied after each text change, so it overrides any text color set
        // earlier in XML or code.
        super.setText(text, type);
        setTextColor(Theme.getColor("textViewColorBlack"));
    }

    /**
     * Passes the key and the number to LocaleController.formatString and shows the string it
     * returns.
     */
    public void setText(String key, int text){
        setText(LocaleController.formatString(key, text));
    }
}
