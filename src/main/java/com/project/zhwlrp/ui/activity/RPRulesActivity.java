/*
 * Shows a fixed rules page in a WebView under a titled header with a back bar. initView sets the
 * title, applies every WebSettings value in init, then loads the page and attaches webViewClient,
 * which keeps link navigation inside the view. The system back key walks back through the page
 * history first and closes the screen only when there is nothing left to go back to, while the
 * back bar closes it at once.
 */
package com.project.zhwlrp.ui.activity;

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

/**
 * 红包规则界面
 */

public class RPRulesActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Bound in initView; until then canBack reports false.
     */
    private WebView mWebVeiw;
    @Override
    public int getRootViewId() {
        return R.layout.activity_webview;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        TextView middleTitle = (TextView) UIUtils.findView(rootView, R.id.middleTitle);
        middleTitle.setText(R.string.text_rp_rule);
        LinearLayout ll_back = (LinearLayout) UIUtils.findView(rootView, R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView leftTitle = (TextView) UIUtils.findView(rootView, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);
        mWebVeiw = (WebView) UIUtils.findView(rootView, R.id.ll_h5);
        // Settings are applied before loadUrl, so the first page already loads with them.
        init();
        mWebVeiw.loadUrl("http://rules.example/paper");
        // From here on, navigations the WebView offers to the client are routed through
        // webViewClient.
        mWebVeiw.setWebViewClient(new webViewClient());

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        // While the page has history, back only moves one page back; otherwise the default
        // behaviour closes the screen.
        if (canBack()) {
            mWebVeiw.goBack();  // goBack()表示返回webView的上一页面
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns false when the WebView is not yet bound, so back falls through to the default.
     */
    public boolean canBack() {
        if (mWebVeiw != null) {
            return mWebVeiw.canGoBack();
        }
        return false;
    }


    /**
     * Loads each requested URL into the same view and returns true, so the link is not handed to
     * an outside browser.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            view.loadUrl(url);
            return true;
        }
    }

    private void init() {

        // Several settings below are set again further down with the same values, so the repeats
        // leave the final state unchanged.
        WebSettings webSettings = mWebVeiw.getSettings();

        // Enable Local Storage
        webSettings.setDomStorageEnabled(true);

// Enable Databases
        webSettings.setDatabaseEnabled(true);

// Enable AppCache
        webSettings.setAppCacheEnabled(true);
        // App cache files go under the app's cache directory.
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());


// Enable Geolocation
        webSettings.setGeolocationEnabled(true);


// Enable form data saving and autofill
        webSettings.setSaveFormData(true);

// Enable NeedInitialFocus
        webSettings.setNeedInitialFocus(true);

// Enable use WideViewPort
        webSettings.setUseWideViewPort(true);

// Set TextLayout Algorithm
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setLoadWithOverviewMode(true);

// Load Javascript (should be set to true if you want to use javascript)
        webSettings.setJavaScriptEnabled(true);
        // Pages cannot open extra windows, either by link or by script.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

// Enable Content Access(ContentProvider)
        webSettings.setAllowContentAccess(true);

// Enable File Access
        webSettings.setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs may not read other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

// Enable Load Image Automatically From NetWork(should be set to true if you want view images)
        webSettings.setLoadsImagesAutomatically(true);//定的是否在网络上加载图片资源(在网络状况不好的时候,可以设置为false)
        // Neither images nor other network resources are blocked.
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);

// Enable Zoom  图片支持双击缩放
        webSettings.setSupportZoom(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);

// Set Encoding Charset
        webSettings.setDefaultTextEncodingName("UTF-8");

// Set Default Font Size
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(16);
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setTextZoom(100);

        // Each version check limits the call to API levels that provide that setting.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSettings.setOffscreenPreRaster(false);
        }

        // LOAD_DEFAULT uses cached content by the normal cache rules.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Databases go in the app's private database directory (mode 0); geolocation data goes in
        // the app's files directory.
        webSettings.setDatabasePath(getApplicationContext().getDir("database", 0).getPath());
        webSettings.setGeolocationDatabasePath(getApplicationContext().getFilesDir().getPath());

        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); //设置webview推荐使用的窗口

        webSettings.setJavaScriptEnabled(true);//打开支持javascriptS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onClick(View view) {
        // The back bar closes the screen directly, skipping the page history that the back key
        // walks through.
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }
}
