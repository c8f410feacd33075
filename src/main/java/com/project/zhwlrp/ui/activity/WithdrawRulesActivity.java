/*
 * Shows a fixed help page about withdrawal rules inside an embedded WebView, under a title bar
 * whose back row closes the screen. initView finds the views, applies the WebView settings through
 * init, starts the page load, then installs a client that keeps followed links inside the same
 * WebView. The system back key first walks that WebView's own history and only leaves the activity
 * once no earlier page remains. The presenter and data hooks return null or do nothing.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;

import wd.android.util.util.UIUtils;

public class WithdrawRulesActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Bound in initView and null before that, which is why canBack checks for null instead of
     * calling the view directly.
     */
    private WebView mWebVeiw;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        TextView middleTitle = (TextView) UIUtils.findView(rootView, R.id.middleTitle);
        middleTitle.setText(R.string.text_withdraw_rule);
        LinearLayout linearLayout = (LinearLayout) UIUtils.findView(rootView, R.id.ll_back);
        linearLayout.setOnClickListener(this);
        TextView leftTitle = (TextView) UIUtils.findView(rootView, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);
        mWebVeiw = (WebView) UIUtils.findView(rootView, R.id.ll_h5);
        // Settings are applied before loadUrl so options such as JavaScript and DOM storage are
        // already in place for the first page request.
        init();
        mWebVeiw.loadUrl("http://help.example/cash");

        // The client is attached in the same initView call as the load, so links the user follows
        // afterwards are handled by it instead of leaving the app.
        mWebVeiw.setWebViewClient(new webViewClient());     //创建一个内部类

    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onBackPressed() {      //后退
        // When the page has history, back goes one page back inside the WebView, so two followed
        // links need three presses to close the screen.
        if (canBack()) {    //如果能返回上一页
            mWebVeiw.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false when the view is not bound yet, so onBackPressed falls through to the default
     * behaviour.
     */
    public boolean canBack() {
        if (mWebVeiw != null) {
            return mWebVeiw.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * Configures storage, layout, zoom, fonts, network and cache options on the WebView's settings
     * object; it must run after mWebVeiw is assigned.
     */
    private void init() {
        WebSettings settings = mWebVeiw.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);//应用可以有缓存 这将有助于我们在获取WebView加载页面的字节。这仅仅是初始化缓存：
        // Points the application cache at the app's private cache directory.
        settings.setAppCachePath(getApplicationContext()
                .getCacheDir().getAbsolutePath());//这是可选的，它指定缓存的路径。注意，一个应用仅仅应该使用一个缓存路径，每次WebView初始化缓存的时候。
        settings.setGeolocationEnabled(true);//启用HTML5 Geolocation API需要这个设置。
        settings.setSaveFormData(true);//如果为true，WEbView将保持表单数据，这也要求有WebView实例被设置为唯一的文档焦点。如果为false，表单数据仍然能被编辑和显示，但是它不能持久。
        settings.setNeedInitialFocus(true);//如果为true，WebView将试图恢复最近的聚焦区。如果为false，WebView将不绘制焦点高亮区，由于焦点将不被设置。
        settings.setUseWideViewPort(true);//重要性：该设置仅仅针对WebView中的布局算法。他并不改变网页上的任何东西。如果为false，那么WebView的宽度转换为160dpi。
        settings.setLoadWithOverviewMode(true);//设置是否允许WebView使用概述模式加载页面。默认是false。
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//默认情况下初始化为 NARROW_COLUMNS
        settings.setJavaScriptEnabled(true);//启用和禁用JavaScript。默认是关闭的。注意，这只影响WebView应用。
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        //沙盒
        settings.setAllowFileAccessFromFileURLs(false);     //禁止 file:// 协议下的 JavaScript 访问其他 file:// 资源
        settings.setAllowUniversalAccessFromFileURLs(false);   //禁止 file:// 协议下的 JavaScript 访问任意来源的资源
        //网络
        settings.setLoadsImagesAutomatically(true); //自动加载图片
        settings.setBlockNetworkImage(false);   //阻塞或者为阻塞未从本地缓存中加载的网络图片
        settings.setBlockNetworkLoads(false);   //不阻止网络资源加载
        //zoom
        settings.setSupportZoom(true); //是否支持缩放
        settings.setBuiltInZoomControls(false); //不使用内置的缩放机制
        settings.setDisplayZoomControls(true);  //是否显示缩放控件
        //编码
        settings.setDefaultTextEncodingName("UTF-8");   //如果没有编码，那么默认会自动统一设置为该编码
        //字体
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(16);
        settings.setMinimumFontSize(8);
        settings.setMinimumLogicalFontSize(8);
        // Text zoom of 100 percent means the 16 and 8 font sizes above are used without scaling.
        settings.setTextZoom(100);
        //api
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //播放媒体需要用户手势触发
            settings.setMediaPlaybackRequiresUserGesture(true);
        }
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许 https 页面加载 http 资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // setOffscreenPreRaster exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //预渲染，大型网页的提高滚动性能。但是这种技术会增加2倍屏幕渲染的内存消耗。
            settings.setOffscreenPreRaster(false);
        }
        //缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);    //默认
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // getDir creates the app-private directory if absent and returns it, so the path is valid
        // before WebView uses it.
        settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());//设置数据库存储路径
        settings.setGeolocationDatabasePath(getApplicationContext().getFilesDir().getPath()); //设置地理位置信息的数据库路径
        settings.setAppCacheEnabled(true);//应用可以有缓存 这将有助于我们在获取WebView加载页面的字节。这仅仅是初始化缓存：
        settings.setAppCachePath(getApplicationContext()
                .getCacheDir().getAbsolutePath());//这是可选的，它指定缓存的路径。注意，一个应用仅仅应该使用一个缓存路径，每次WebView初始化缓存的时候。
        settings.setDomStorageEnabled(true); //启用和禁用DOM存储API，默认禁用
        settings.setDatabaseEnabled(true); //启用或禁用数据库存储API，默认值禁用
        settings.setUseWideViewPort(true);//重要性：该设置仅仅针对WebView中的布局算法。他并不改变网页上的任何东西。如果为false，那么WebView的宽度转换为160dpi。
        settings.setLoadWithOverviewMode(true);//设置是否允许WebView使用概述模式加载页面。默认是false。
        settings.setJavaScriptEnabled(true);//启用和禁用JavaScript。默认是关闭的。注意，这只影响WebView应用。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Loading the requested URL in the same view and returning true keeps navigation inside this
     * WebView, so every followed link adds an entry to the history that onBackPressed walks.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);     //表示用本WebView加载
            return true;
        }
    }
}
