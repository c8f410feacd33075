/*
 * A plain View with only the constructor used for layout inflation, so it can be declared in
 * layout XML.
 */
package com.quararia.base.utils.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet set) {
        super(context, set);
    }
}
