/*
 * Base fragment that supplies R.layout.loading_view as the loading layer and shows that layer as
 * soon as the view is built. It then starts R.anim.load_animation on loadingImg if the view is
 * found. It also lets taps on the root be consumed and drops key-down events that
 * Utility.isFastKeyClick reports as too rapid.
 */
package com.project.zhwlrp.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.project.zhwlrp.R;

import utils.Utility;

import wd.android.util.util.UIUtils;

public abstract class MyBaseFragment extends BaseFragment {

    private LinearLayout loadingPage;// 加载中页面
    private ImageView loadingImg;


    /**
     * Giving the root a click listener makes it clickable, so taps on empty areas are consumed
     * here instead of reaching views beneath the fragment.
     */
    private static View.OnClickListener summyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 啥也不干

        }
    };

    @Override
    public int getLoadingViewId() {
        return R.layout.loading_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View normalFragmentView = super.onCreateView(inflater, container, savedInstanceState);
        if (normalFragmentView != null)
            normalFragmentView.setOnClickListener(summyOnClickListener);
        if (normalFragmentView != null) {
            // The loading stub is inflated first, so the UIUtils.findView lookups below can reach
            // views inside it through the wrapper.
            super.dispLoadingView();
            loadingPage = (LinearLayout) UIUtils.findView(normalFragmentView, R.id.loadingPage);
            if (loadingPage != null) {
                // loadingPage is set to GONE if found, while the animation on loadingImg is still
                // started below.
                loadingPage.setVisibility(View.GONE);
            }
            loadingImg = (ImageView) UIUtils.findView(normalFragmentView, R.id.loadingImg);
            if (loadingImg != null) {
                // 加载动画
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
                loadingImg.startAnimation(operatingAnim);
            }
        }

        return normalFragmentView;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 防止快速点击
        if (Utility.isFastKeyClick()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
