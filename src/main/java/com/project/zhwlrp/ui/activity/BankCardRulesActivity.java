/*
 * Shows the bank card rules web page in a WebView under a title bar with a back button. initView
 * applies the WebView settings, loads the fixed rules URL and installs a client that keeps every
 * followed link inside the same WebView. The back key first steps back through the page history
 * and only leaves the screen once no history remains.
 */
package com.project.zhwlrp.ui.activity;

import android.annotation.SuppressLint;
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

/**
 * 银行卡说明页面
 */
public class BankCardRulesActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Assigned in initView; canBack treats a null WebView as having no history.
     */
    private WebView mWebVeiw;


    @Override
    public int getRootViewId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        TextView tvTitle = (TextView) UIUtils.findView(v, R.id.middleTitle);
        tvTitle.setText(getString(R.string.text_bank_card_rule));

        LinearLayout llBack = UIUtils.findView(v, R.id.ll_back);
        llBack.setOnClickListener(this);

        TextView leftTitle = (TextView) UIUtils.findView(v, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);

        mWebVeiw = UIUtils.findView(v, R.id.ll_h5);
        // Settings are applied before loadUrl so the first page already loads with JavaScript and
        // DOM storage enabled.
        init();
        mWebVeiw.loadUrl("https://rules.example/bank");
        mWebVeiw.setWebViewClient(new webViewClient());
    }

    @Override
    public BasePresenter getPresenter(BasePresenter basePresenter) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            BankCardRulesActivity.this.finish();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    //拦截WebView的返回键
    @Override
    public void onBackPressed() {
        // Back first pops the WebView's history. For example, after following two links it takes
        // three presses to leave: two go back one page each and the third finishes.
        if (canBack()) {
            mWebVeiw.goBack();
        } else {
            super.onBackPressed();
        }
    }

    //判断WebView是否有栈记录
    public boolean canBack() {
        if (mWebVeiw != null) {
            return mWebVeiw.canGoBack();
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        final WebSettings settings = mWebVeiw.getSettings();
        // Enables DOM storage, the web database and the app cache, with the cache kept in the
        // app's cache directory.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setGeolocationEnabled(true);
        settings.setSaveFormData(true);
        settings.setNeedInitialFocus(true);
        // Wide viewport together with overview mode starts pages whose viewport is wider than the
        // screen zoomed out to fit the screen's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 页面支持js
        settings.setJavaScriptEnabled(true);
        // Pages cannot open new windows, whether a page asks for one or script tries to open one
        // automatically.
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAllowContentAccess(false); // 是否可访问Content Provide的资源，默认值 true
        settings.setAllowFileAccess(false);	// 是否可访问本地文件，默认值 true
        // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        settings.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        // Pages with no declared charset are decoded as UTF-8. Fonts default to size 16 and never
        // render below 8, and text zoom is fixed at 100 percent.
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(16);
        settings.setMinimumFontSize(8);
        settings.setMinimumLogicalFontSize(8);
        settings.setTextZoom(100);
        // Each block below applies only from the API level that introduced its setting: media
        // waits for a user gesture, HTTP content is never loaded into an HTTPS page, and
        // off-screen pre-rasterising is turned off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            settings.setMediaPlaybackRequiresUserGesture(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(false);
        }
        // LOAD_DEFAULT follows the normal HTTP cache rules of each response.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The web database is kept in the app's private "database" directory and geolocation data
        // in its files directory.
        settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getApplicationContext().getFilesDir().getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

    }

    /**
     * Every link the page follows is loaded here, and returning true stops the WebView from
     * handling that URL again itself, so navigation stays inside this WebView.
     */
    private class webViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
