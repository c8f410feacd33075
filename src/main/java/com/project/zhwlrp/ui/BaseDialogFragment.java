package com.project.zhwlrp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.quararia.base.http.HttpsClient;
import com.project.zhwlrp.framework.BasePresenter;

/**
 * Dialog base: inflates {@link #getRootViewId()}, hands the view to {@link #initView} and, once
 * the dialog holds it, loads the data in {@link #initData}.
 */
public abstract class BaseDialogFragment extends DialogFragment implements IFragment {
    protected FragmentHelper mFragmentHelper;
    protected BasePresenter mBasePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentHelper = new FragmentHelper(getChildFragmentManager());
        mBasePresenter = getPresenter(null);
        if (mBasePresenter != null) {
            mBasePresenter.initPresenter(getActivity(), true);
        }
        View root = null;
        int rootViewId = getRootViewId();
        if (rootViewId > 0) {
            root = inflater.inflate(rootViewId, container, false);
            initView(root, savedInstanceState);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Requests tagged with this dialog are cancelled before its views go away.
        HttpsClient.cancle(this);
        if (mBasePresenter != null) {
            mBasePresenter.exitPresenter();
            mBasePresenter = null;
        }
        mFragmentHelper = null;
        super.onDestroyView();
    }
}
