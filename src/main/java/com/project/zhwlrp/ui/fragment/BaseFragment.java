/*
 * Base fragment that wraps each subclass layout in a FrameLayout, adding optional ViewStub layers
 * for the empty, error and loading states. It manages a presenter in one of two ways. When
 * isNeedLoader is true, the presenter is kept by a Loader in the activity's LoaderManager, under
 * an id computed in onAttach from the activity class name and the fragment tag. Otherwise
 * getPresenter(null) supplies one, which is initialised in onCreateView and exited in
 * onDestroyView. The class also sets the status bar from RpBridge.isWhiteTheme, listens for key
 * events from a BaseActivity between onStart and onStop, and passes visibility hint changes to
 * onShowToUser and onUnShowToUser.
 */
package com.project.zhwlrp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quararia.base.http.HttpsClient;
import com.quararia.base.utils.statusbar.StatusBarUtil;
import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.framework.PresenterFactory;
import com.project.zhwlrp.framework.PresenterLoader;
import com.project.zhwlrp.rpclient.RpBridge;
import com.project.zhwlrp.ui.FragmentHelper;
import com.project.zhwlrp.ui.IFragment;
import com.project.zhwlrp.ui.activity.BaseActivity;

import utils.FrameworkUtils;

import wd.android.util.util.MyLog;

/**
 * description ： BaseFragment
 */
public abstract class BaseFragment extends Fragment implements IFragment, BaseActivity.KeyEventListener,PresenterFactory<BasePresenter>,
        LoaderManager.LoaderCallbacks<BasePresenter>
{
    /**
     * A ViewStub can be inflated only once, because inflating removes it from its parent. This
     * flag keeps inflate() to the first call. Later calls only set visibility, which a stub passes
     * on to the view it inflated.
     */
    private boolean isLoadingViewStubInflate; // loadingViewstub是否已经被初始化
    private ViewStub loadingViewStub; // 加载中页面
    private ViewStub errorViewStub; // 错误页面

    private ViewStub emptyViewStub; // 空数据页面

    private View normalFragmentView;
    protected FragmentHelper mFragmentHelper;
    protected FragmentActivity mActivity;
    protected BasePresenter mBasePresenter;
    /**
     * The value 1 is replaced in onAttach. onCreateView reads this id, so onAttach must run before
     * onCreateView.
     */
    private int loaderId = 1;
    /**
     * Subclasses set this to true before onCreateView to keep their presenter in a Loader.
     */
    protected boolean isNeedLoader = false;


    /**
     * 设置状态栏颜色及文字颜色
     *
     * @param activity 应用的Activity
     * @param colorRid 颜色
     * @param isDark   true:dark, false:light
     */
    protected void setStatusBarColor(Activity activity, int colorRid, boolean isDark) {
        StatusBarUtil.setColor(activity, colorRid, 0);
        StatusBarUtil.setBarTextColor(activity, isDark);
    }
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = getActivity();
        String name = "";
        if (mActivity != null)
        {
            name = mActivity.getClass().getName();
        }
        String tag = getTag();
        // With the white theme the bar is white and isDark is true. Otherwise the bar is black and
        // isDark is false.
        setStatusBarColor(activity,RpBridge.isWhiteTheme?R.color.white:R.color.black,RpBridge.isWhiteTheme);
        // The id depends only on the activity class name and the tag, so two fragments in the same
        // activity with the same tag look up the same loader.
        loaderId = FrameworkUtils.string2ASCII(name, tag);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mActivity=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentHelper = new FragmentHelper(getChildFragmentManager());
        if (isNeedLoader) {
            // A loader that already exists means the view is being rebuilt while the loader lived
            // on. Its presenter is reused and initialised with false, while a fresh presenter on
            // the direct path gets true. The return value of getPresenter is ignored here.
            Loader<BasePresenter> loader = getActivity().getSupportLoaderManager().getLoader(loaderId);
            if (loader == null) {
                // The first time, the loader is created through onCreateLoader, and the presenter
                // arrives later in onLoadFinished. mBasePresenter may therefore still be null when
                // initView runs.
                getActivity().getSupportLoaderManager().initLoader(loaderId, savedInstanceState, this);
            } else {
                PresenterLoader<BasePresenter> presenterLoader = (PresenterLoader) loader;
                if (presenterLoader != null) {
                    mBasePresenter = presenterLoader.mBasePresenter;
                    if (mBasePresenter != null) {
                        mBasePresenter.initPresenter(mActivity, false);
                    }
                    getPresenter(mBasePresenter);
                }
            }
        } else {
            mBasePresenter = getPresenter(null);
            if (mBasePresenter != null) {
                mBasePresenter.initPresenter(mActivity, true);
            }
        }
        // Layers are added from bottom to top: normal view, then empty, then error, then loading.
        // FrameLayout draws later children on top, so the loading view covers the others.
        FrameLayout rootContainer = new FrameLayout(mActivity);
        rootContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootContainer.removeAllViews();
        int rootViewId = getRootViewId();
        // An id of 0 or less skips that layer. getEmptyViewId and getErrorViewId return 0 by
        // default, so those stubs exist only in subclasses that override them.
        if (rootViewId > 0) {
            // Inflating against container with attachToRoot false makes the parent's layout params
            // apply without attaching the view there. It is then added to the wrapper instead.
            normalFragmentView = getThemeLayoutInflater(inflater, initThemeStyle()).inflate(rootViewId, container, false);
            rootContainer.addView(normalFragmentView);  // 填充正常页面
        }
        int emptyViewId = getEmptyViewId();
        if (emptyViewId > 0) {
            emptyViewStub = new ViewStub(mActivity);
            emptyViewStub.setLayoutResource(emptyViewId);
            FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            emptyViewStub.setLayoutParams(emptyParams);
            rootContainer.addView(emptyViewStub);  // 添加空数据页面的占位
        }
        int errorViewId = getErrorViewId();
        if (errorViewId > 0) {
            errorViewStub = new ViewStub(mActivity);
            errorViewStub.setLayoutResource(errorViewId);
            FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            errorViewStub.setLayoutParams(errorParams);
            rootContainer.addView(errorViewStub);  // 添加错误页面的占位
        }
        int loadingViewId = getLoadingViewId();
        if (loadingViewId > 0) {
            loadingViewStub = new ViewStub(mActivity);
            loadingViewStub.setLayoutResource(loadingViewId);
            final FrameLayout.LayoutParams loadingViewStubParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Unlike the full-size empty and error stubs, the loading stub wraps its content and
            // is centred.
            loadingViewStubParams.gravity = Gravity.CENTER;
            loadingViewStub.setLayoutParams(loadingViewStubParams);
            rootContainer.addView(loadingViewStub);  // 添加加载中栏的占位
        }
        // initView receives the wrapper, not the inflated layout, so lookups in it also reach any
        // stub that has been inflated.
        initView(rootContainer, savedInstanceState);
        return rootContainer;
    }


    @NonNull
    @Override
    public Loader<BasePresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<BasePresenter>(getActivity(), this);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<BasePresenter> loader, BasePresenter data) {
        mBasePresenter = data;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<BasePresenter> loader) {
        mBasePresenter = null;
    }

    /**
     * Used by PresenterLoader as the factory. It returns whatever getPresenter(null) gives, which
     * may be null.
     */
    @Override
    public BasePresenter createPresenter() {
        BasePresenter presenter = getPresenter(null);
        if (presenter != null) {
            return presenter;
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        {
            // 子需要等待加载Fragment UI后调用懒加载
            if (getUserVisibleHint())
            {
                // Data loads here only when the visibility hint is true at this point, so a
                // fragment that is attached but hidden does not load in this call.
                initData(savedInstanceState);

            }

            super.onActivityCreated(savedInstanceState);
        }
    }


    @Override
    public void onDestroyView()
    {
        // Cancels the HTTP requests registered under this fragment before the view goes away.
        HttpsClient.cancle(this);
        mFragmentHelper=null;
        // On the loader path, reset() leads to onLoaderReset, which sets mBasePresenter to null.
        // On the direct path, exitPresenter is called instead.
        if (isNeedLoader) {
            Loader loader = getActivity().getSupportLoaderManager().getLoader(loaderId);
            if (loader != null) {
                loader.reset();
            }
        } else if (mBasePresenter != null) {
            mBasePresenter.exitPresenter();
        }
        super.onDestroyView();
    }

    /**
     * 如果app采用同一样式，这里不需要重写 若app想每个fragment采用不同样式，则在具体Fragment重写这个方法,fragment采用主题适配
     *
     * @return 样式
     */
    public int initThemeStyle() {
        // -1 means no theme: getThemeLayoutInflater returns the given inflater for any value of 0
        // or less.
        return -1;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {

        // Hint changes are ignored while the activity is finishing. super is not called in that
        // case either.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (MyLog.isDebug()) {
            MyLog.d("isVisibleToUser = " + isVisibleToUser + ",isVisible() = " + isVisible());
        }
        // isVisible() is false until the view is attached and shown, so these callbacks fire only
        // for an already displayed fragment. The first show is handled in onStart.
        if(isVisible()) {
            if (isVisibleToUser) {
                onShowToUser();
            } else {
                onUnShowToUser();
            }
        }
    }

    protected void onShowToUser(){

    }

    protected void onUnShowToUser(){

    }

    @Override
    public void onStop() {

        // This pairs with the registration in onStart, so key events reach this fragment only
        // while it is started.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).unRegisterKeyEventListener(this);
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();


        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).registerKeyEventListener(this);
        }
        // This runs on every start while the hint is true, including a return from the background,
        // so onShowToUser can run more than once.
        if (getUserVisibleHint()) {
            onShowToUser();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed by default.
        return false;
    }

    /**
     * 设置主题
     */
    private LayoutInflater getThemeLayoutInflater(LayoutInflater inflater, int themeResId) {
        if (themeResId <= 0) {
            return inflater;
        }
        // The cloned inflater applies the theme only to this fragment's layout, without changing
        // the activity's theme.
        return inflater.cloneInContext(new ContextThemeWrapper(getActivity(), themeResId));
    }


    public int getEmptyViewId() {
        return 0;
    }
    /**
     * 加载数据失败时显示此页面
     */
    public int getErrorViewId() {
        return 0;
    }
    /**
     * 显示加载页面(前提是加载页做成一个布局配置到这里来，由父类加载)
     */
    abstract public int getLoadingViewId();

    /**
     * 显示加载页面
     */
    protected void dispLoadingView() {
        // Does nothing while the activity is finishing, or when getLoadingViewId gave no layout.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (loadingViewStub != null) {
            if (!isLoadingViewStubInflate) {
                isLoadingViewStubInflate = true;
                loadingViewStub.inflate();
            }
            loadingViewStub.setVisibility(View.VISIBLE);
        }
    }
}
