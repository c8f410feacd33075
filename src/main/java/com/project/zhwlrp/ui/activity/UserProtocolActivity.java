/*
 * Shows a web page inside the app. The URL and title come from the intent; an empty title falls
 * back to a string resource and an empty URL to a fixed default address. init sets up the WebView
 * before the first loadUrl. webViewClient keeps link navigation inside the same WebView, so back
 * presses walk the WebView history before the screen closes.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;

import wd.android.util.util.UIUtils;

/**
 * 功能：用户协议
 */

public class UserProtocolActivity extends MyBaseActivity implements View.OnClickListener {
    private WebView mWebVeiw;
    private String url;
    private String title;

    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        // Without an intent both fields stay null and the defaults below are used.
        if(getIntent() != null){
            url = getIntent().getStringExtra("url");//服务协议
            title = getIntent().getStringExtra("title");//标题
        }
        TextView titleView = (TextView) UIUtils.findView(inflate, R.id.middleTitle);
        if(TextUtils.isEmpty(title)){
            titleView.setText(R.string.text_user_protocol_account);
        }else {
            titleView.setText(title);
        }

        LinearLayout ll_back = (LinearLayout) UIUtils.findView(inflate, R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView back = (TextView) UIUtils.findView(inflate, R.id.leftTitle);
        back.setBackgroundResource(R.mipmap.back);

        mWebVeiw = (WebView) UIUtils.findView(inflate, R.id.ll_h5);
        // Settings are applied before loadUrl so that JavaScript, storage and zoom already hold
        // for the first page.
        init();
        if(TextUtils.isEmpty(url)){
            mWebVeiw.loadUrl("http://rules.example/agreement/user");
        }else{
            mWebVeiw.loadUrl(url);
        }
        mWebVeiw.setWebViewClient(new webViewClient());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public int getRootViewId() {
        return R.layout.activity_webview;
    }

    /**
     * Goes back one page while the WebView has history, and only then lets the default back
     * handling close the screen.
     */
    @Override
    public void onBackPressed() {
        if(canBack()){
            mWebVeiw.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns false when the WebView has not been found yet, so an early back press simply closes
     * the screen.
     */
    public boolean canBack(){
        if (mWebVeiw!=null) {
            return mWebVeiw.canGoBack();
        }else{
            return false;
        }
    }

    /**
     * Loads every requested URL in the same view and returns true, which tells the WebView that
     * the app has handled the navigation itself.
     */
    private class webViewClient extends WebViewClient {
        // 不打开系统浏览器直接显示在webview中
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Configures storage, caching, zoom, fonts and content access on the WebView. Lines guarded by
     * Build.VERSION run only on devices at or above the checked API level.
     */
    private void init() {
        WebSettings settings = mWebVeiw.getSettings();

        settings.setDomStorageEnabled(true);//启用或者禁用DOM存储API
        settings.setDatabaseEnabled(true);//启用或者禁用数据库存储API
        settings.setAppCacheEnabled(true);//启用或者禁用应用缓存
        // The app cache goes in the app's own cache directory.
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());//设置应用缓存目录
        settings.setGeolocationEnabled(true);//启用地理定位
        settings.setSaveFormData(true); //是否保存表单数据
        settings.setNeedInitialFocus(true);//指明WebView是否需要在页面加载完成后获取焦点
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);//是否以概览方式载入页面
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//重新布局算法
        settings.setJavaScriptEnabled(true);//启用或者禁用JavaScript的执行
        settings.setSupportMultipleWindows(false);//是否支持多窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(false);//支持通过JavaScript打开的窗口
        settings.setAllowContentAccess(true);//启用或者禁用在WebView中内容URL访问
        settings.setAllowFileAccess(true);//启用或者禁用WebView中 File URL
        settings.setAllowFileAccessFromFileURLs(false);//启用或者禁用当前运行在 file scheme 下的 JavaScript 访问其他 file scheme 的内容
        settings.setAllowUniversalAccessFromFileURLs(false);//启用或者禁用当前运行在 file scheme 下的 JavaScript 可以访问来自其他源(如http, https等源)的内容
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setBlockNetworkImage(false);//是否禁止显示网络图像
        settings.setBlockNetworkLoads(false);//禁用网络数据加载
        settings.setSupportZoom(true);//是否支持缩放
        settings.setBuiltInZoomControls(false);//设置是否使用内置的缩放机制
        // On-screen zoom controls are shown only when built-in zoom is enabled, and the line above
        // turns it off.
        settings.setDisplayZoomControls(true);//是否显示缩放控制
        settings.setDefaultTextEncodingName("UTF-8");//设置默认的文本编码名称
        settings.setDefaultFontSize(16);//设置页面的默认字体大小16
        settings.setDefaultFixedFontSize(16);//设置页面的默认的固定字体大小16
        settings.setMinimumFontSize(8);//设置页面的最小字体大小
        settings.setMinimumLogicalFontSize(8);//设置页面的最小逻辑字体大小
        settings.setTextZoom(100);//设置WebView中文本的缩放百分比
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setMediaPlaybackRequiresUserGesture(true);//设置视频播放需要用户手动点击播放
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许混合内容
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(false);//不进行离屏光栅化
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//渲染优先级
        // WebView databases go in the app-private "database" directory, and geolocation data goes
        // in the files directory.
        settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());//设置数据库路径
        settings.setGeolocationDatabasePath(getApplicationContext().getFilesDir().getPath());//设置地理定位数据库路径
        // These lines repeat earlier settings with the same values. To change any of them, change
        // both places, because the later call is the one that takes effect.
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onClick(View v) {
        // Only ll_back registers this listener; its click closes the screen directly and skips the
        // WebView history handled in onBackPressed.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }
}
