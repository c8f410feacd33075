/*
 * A plain View painted with the kx_defaultBg theme color when it is inflated from XML.
 */
package org.telegram.ui.ui_v3.defaultview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import im.kexin.app.messenger.R;

import org.telegram.ui.ui_v3.ThemeUtils;

public class DefaultLineView extends View {
    /**
     * Unlike the XML constructor, this one leaves the background unset.
     */
    public DefaultLineView(Context context) {
        super(context);
    }

    public DefaultLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ThemeUtils.getAttrData(context, R.attr.kx_defaultBg));
    }
}
