/*
 * A LinearLayout whose background is filled with the color read from the kx_defaultBg theme
 * attribute, whether it is built in code or inflated from XML.
 */
package org.telegram.ui.ui_v3.defaultview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import im.kexin.app.messenger.R;

import org.telegram.ui.ui_v3.ThemeUtils;

public class DefaultBackgroundLinearLayout extends LinearLayout {

    public DefaultBackgroundLinearLayout(Context context) {
        // Delegates with null attributes so the theme background is also applied when the view is
        // built in code.
        this(context, null);
    }

    public DefaultBackgroundLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ThemeUtils.getAttrData(context, R.attr.kx_defaultBg));
    }
}
