/*
 * A LinearLayout that uses the theme selector drawable as its background and takes its clickable
 * state from XML.
 */
package org.telegram.ui.ui_v3.defaultview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import org.telegram.ui.ActionBar.Theme;

public class DefaultWhiteLinearLayout extends LinearLayout {
    public DefaultWhiteLinearLayout(Context context) {
        // When built from code, neither the selector background nor the clickable flag is set.
        super(context);
    }

    public DefaultWhiteLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(Theme.getSelectorDrawable(true));

        // Reads android:clickable from the XML attributes and defaults to true when it is absent,
        // so the layout stays clickable unless the XML turns it off.
        boolean clickable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true);
        setClickable(clickable);
    }


}
