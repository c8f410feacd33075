/*
 * Fragment base that stores the activity, context and arguments in onCreate and inflates
 * getLayout() in onCreateView. In onViewCreated it keeps the root view and then calls initView,
 * initEvent and initData in that order, so event setup can rely on the views already being found.
 */
package org.telegram.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quararia.base.Test;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragments extends Fragment {
    protected Activity activity;
    protected Context context;
    protected View rootView;
    protected Bundle bundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.context = getContext();
        this.bundle = getArguments();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        initView(rootView);
        initEvent();
        initData();
    }

    protected abstract void initEvent();

    protected abstract void initData();

    protected abstract void initView(View v);

    protected abstract int getLayout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params declared on the layout's root element are not
        // applied.
        return inflater.inflate(getLayout(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * EventBus handler called on the main thread at priority 100, with an empty body; it receives
     * Test events only while this instance is registered with an EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onDataSynEvent(Test data) {
    }
}
