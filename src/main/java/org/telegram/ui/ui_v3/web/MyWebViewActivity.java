package org.telegram.ui.ui_v3.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Shows the page at the "url" argument in a WebView, titled with the page's own title. Back goes
 * back in the page history first.
 */
public class MyWebViewActivity extends BaseFragment {

    private WebView webView;

    public MyWebViewActivity(Bundle args) {
        super(args);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View createView(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setBarTitle(title);
            }
        });
        return webView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = arguments != null ? arguments.getString("url") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
