/*
 * Recharge rules screen: it shows a web page in a WebView, configured by init() before the page is
 * loaded. The title-bar back row finishes the activity, while the system back key first steps back
 * through the WebView's history. The custom client loads every followed link in the same WebView.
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
 * des: 充值规则
 **/
public class RechargeRulesActivity extends MyBaseActivity implements View.OnClickListener {


    /**
     * Assigned in initView; canBack checks it for null before use.
     */
    private WebView mWebVeiw;


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        TextView textView = (TextView) UIUtils.findView(rootView, R.id.middleTitle);
        textView.setText(R.string.text_recharge_rule);//标题
        //退出按钮
        LinearLayout ll_exit = (LinearLayout) UIUtils.findView(rootView, R.id.ll_back);
        ll_exit.setOnClickListener(this);
        //返回按钮
        TextView left = (TextView) UIUtils.findView(rootView, R.id.leftTitle);
        left.setBackgroundResource(R.mipmap.back);
        //打开H5
        mWebVeiw = (WebView) UIUtils.findView(rootView, R.id.ll_h5);

        // Settings are applied before loadUrl so the first page already uses them.
        init();
        mWebVeiw.loadUrl("http://h5.example/invest");
        // Links the page follows are routed through webViewClient, which keeps them inside this
        // WebView.
        mWebVeiw.setWebViewClient(new webViewClient());
    }


    @Override
    public int getRootViewId() {
        return R.layout.activity_webview;
    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public void onBackPressed() {
        // The back key goes to the previous web page while there is one, and closes the screen
        // only when history is empty.
        if (canBack()) {
            mWebVeiw.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns false when the view is missing or has no history, which hands the back key to the
     * activity.
     */
    public boolean canBack() {
        if (mWebVeiw != null && mWebVeiw.canGoBack()) {
            return true;
        }
        return false;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    /**
     * Turns on JavaScript, DOM storage, the database and the app cache, with their paths inside
     * the app's own cache, files and "database" directories. File access is enabled, but file URLs
     * get no cross-origin access. The SDK checks guard calls that exist only from KITKAT, LOLLIPOP
     * and M. The later block repeats some earlier settings with identical values, so the final
     * settings do not depend on their order.
     */
    private void init() {
        WebSettings webSetting = mWebVeiw.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setGeolocationEnabled(true);
        webSetting.setSaveFormData(true);
        webSetting.setNeedInitialFocus(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setBlockNetworkLoads(false);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setDefaultFontSize(16);
        webSetting.setDefaultFixedFontSize(16);
        webSetting.setMinimumFontSize(8);
        webSetting.setMinimumLogicalFontSize(8);
        webSetting.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSetting.setOffscreenPreRaster(false);
        }
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setDatabasePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getApplicationContext().getFilesDir().getPath());
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    /**
     * Named in lower case, it is the client that keeps navigation in-app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView WebView, String url) {
            // Loading the URL here and returning true keeps the page in this WebView instead of
            // handing it to another app.
            WebView.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar back row closes the screen without stepping through web history.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
