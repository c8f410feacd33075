/*
 * Plain RelativeLayout subclass; BaseFragmentNoActionBar checks this type to recognize its own
 * root.
 */
package org.telegram.ui.base;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseRelativeLayout extends RelativeLayout {
    public BaseRelativeLayout(Context context) {
        super(context);
    }
}
