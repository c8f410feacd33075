package com.project.zhwlrp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.statusbar.StatusBarUtil;
import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.RpBridge;
import com.project.zhwlrp.ui.FragmentHelper;

/**
 * Base of the wallet screens: shows {@link #getRootViewId()}, calls {@link #initView} and then
 * {@link #initData}, and registers the screen with the EventBus while it lives.
 */
public abstract class MyBaseActivity extends BaseActivity {
    protected Activity activity;
    protected FragmentHelper mFragmentHelper;
    protected BasePresenter mBasePresenter;

    public abstract int getRootViewId();

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    /**
     * The screen's presenter, or null for none.
     */
    public abstract BasePresenter getPresenter(BasePresenter presenter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mFragmentHelper = new FragmentHelper(getSupportFragmentManager());
        EventBusUtils.register(this);
        // The theme's bar colour; a screen may set its own in initView.
        setStatusBarColor(this, RpBridge.isWhiteTheme ? R.color.white : R.color.black, RpBridge.isWhiteTheme);
        View rootView = LayoutInflater.from(this).inflate(getRootViewId(), null);
        setContentView(rootView);
        mBasePresenter = getPresenter(null);
        if (mBasePresenter != null) {
            mBasePresenter.initPresenter(this, true);
        }
        initView(rootView, savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * @param colorRes colour resource of the status bar
     * @param dark     true for dark status bar text
     */
    protected void setStatusBarColor(Activity activity, int colorRes, boolean dark) {
        StatusBarUtil.setColor(activity, colorRes, 0);
        StatusBarUtil.setBarTextColor(activity, dark);
    }

    public boolean activityIsDestoryed() {
        return isFinishing() || isDestroyed();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        if (mBasePresenter != null) {
            mBasePresenter.exitPresenter();
            mBasePresenter = null;
        }
        super.onDestroy();
    }
}
