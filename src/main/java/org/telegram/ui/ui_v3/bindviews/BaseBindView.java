/*
 * Base for classes that hold the child views of an inflated root view. The constructor stores the
 * fragment and root, takes the Context from the root, then calls bindView, initEvent and initData
 * in that order, before any subclass constructor body or field initializer runs.
 */
package org.telegram.ui.ui_v3.bindviews;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

public abstract class BaseBindView {
    protected View rootView;
    protected BaseFragment baseFragment;

    protected Context mContext;


    public BaseBindView(BaseFragment baseFragment, View rootView) {
        this.baseFragment = baseFragment;
        this.rootView = rootView;
        this.mContext = rootView.getContext();
        bindView();
        initEvent();
        initData();
    }

    /**
     * Unchecked cast: the returned type comes from the caller's assignment target, and an id
     * missing from the layout returns null.
     */
    public <T extends View> T findViewById(int id) {
        return (T) this.rootView.findViewById(id);
    }


    protected abstract void bindView();

    protected abstract void initEvent();

    protected abstract void initData();


    public String getString(String key, int resId) {
        return LocaleController.formatString(key, resId);
    }

    public String getString(int resId) {
        return getString("", resId);
    }

}
