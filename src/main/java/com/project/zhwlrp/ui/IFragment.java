package com.project.zhwlrp.ui;

import android.os.Bundle;
import android.view.View;

import com.project.zhwlrp.framework.BasePresenter;

/**
 * Template of the app's fragments and dialogs: the layout, then the views, then the data.
 */
public interface IFragment {
    /**
     * Layout resource of the page; 0 or less for none.
     */
    int getRootViewId();

    void initView(View fragmentRootView, Bundle savedInstanceState);

    void initData(Bundle savedInstanceState);

    /**
     * The page's presenter, or null for none. It is also called with a reused presenter.
     */
    BasePresenter getPresenter(BasePresenter presenter);
}
