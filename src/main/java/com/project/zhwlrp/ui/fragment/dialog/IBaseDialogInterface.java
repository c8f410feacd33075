/*
 * Contract for dialogs: give a layout id, set up its views, and load data from a bundle.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.os.Bundle;
import android.view.View;

public interface IBaseDialogInterface {
    void setupView(final View view, Bundle savedInstanceState);
    void setupData(Bundle savedInstanceState);
    int getConvertViewId();
}
