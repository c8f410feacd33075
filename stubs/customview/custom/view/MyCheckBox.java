// Stand-in for the custom.view library: only the members this app calls, written from its callers.
package custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own check box ({@link org.telegram.ui.ui_v3.defaultview.MyCheckBox}: setCheck,
 * isChecked) under the name the wallet layouts use.
 */
public class MyCheckBox extends org.telegram.ui.ui_v3.defaultview.MyCheckBox {

    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
