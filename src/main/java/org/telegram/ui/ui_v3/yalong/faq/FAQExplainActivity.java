/*
 * Shows one help answer as a web page. The URL and the title come from the Bundle that FAQActivity
 * builds. init applies the WebView settings, and then the URL is loaded. Link taps stay inside the
 * WebView for http and https only, and the back key walks the page history before leaving the
 * screen.
 */
package org.telegram.ui.ui_v3.yalong.faq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import im.kexin.app.messenger.R;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * FAQ说明界面
 */
public class FAQExplainActivity extends BaseFragment {

    /**
     * Looked up in initView from the ll_h5 id of the activity_h5 layout. It is null until then,
     * which canBack allows for.
     */
    WebView webView;

    public FAQExplainActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The keys must match those FAQActivity puts: problem_url holds the page address and
        // problem_explain holds the text used as the title.
        String problemUrl = arguments.getString("problem_url");
        String problemExplain = arguments.getString("problem_explain");
        enableBack();
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(problemExplain);
        webView = (WebView) rootView.findViewById(R.id.ll_h5);
        // Settings are applied before loadUrl so that the first page already loads with JavaScript
        // and DOM storage on.
        init();
        webView.loadUrl(problemUrl);
        // The initial loadUrl is not routed through shouldOverrideUrlLoading. That callback only
        // sees navigations the page itself starts, such as link taps.
        webView.setWebViewClient(new webViewClient());
    }

    @Override
    public boolean onBackPressed() {
        // When the WebView has page history, one back press steps back a single page. Only when no
        // history remains does the base fragment handle the press.
        if (canBack()) {
            webView.goBack();
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    public boolean canBack() {
        // A null webView means initView has not run yet, and back presses then go to the base
        // handling.
        if (webView != null) {
            return webView.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * Configures the WebView before its first load. JavaScript and DOM storage are on. File access
     * and file-URL access are off. Fonts default to 16 with a minimum of 8, at 100% text zoom. The
     * method needs both webView and mContext to be set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {


        final WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        settings.setGeolocationEnabled(true); // 设置允许访问地理位置
        settings.setSaveFormData(true); // 设置保存表单数据
        settings.setNeedInitialFocus(true); // 设置WebView是否需要设置获得html5 “跳焦点”事件

        settings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL); // 页面布局的运算法
        settings.setJavaScriptEnabled(true); // 设置WebView是否启用JavaScript脚本解析
        settings.setSupportMultipleWindows(false); // 设置WebView是否允许多窗口，对应于html5里面的“onCreateWindow”事件
        settings.setJavaScriptCanOpenWindowsAutomatically(false); // 是否允许js自动打开新的window
        settings.setAllowContentAccess(true); // 是否允许访问内容URL
        settings.setAllowFileAccess(false); // 是否允许访问文件系统
        settings.setAllowFileAccessFromFileURLs(false); // 是否允许存在于 "file://" 的 URL 访问自己已知的其他任意资源
        settings.setAllowUniversalAccessFromFileURLs(false); // 是否允许 "file://" 类型的链接运行异源请求
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setBlockNetworkImage(false); // 是否禁止加载网络图片
        settings.setBlockNetworkLoads(false); // 是否禁止从网络加载东西
        settings.setSupportZoom(true); // 是否支持缩放

        settings.setBuiltInZoomControls(false); // 是否启用缩放工具，如果 setSupportZoom true 该属性才有效，默认 false
        settings.setDisplayZoomControls(true); // 是否显示缩放工具，默认 true
        settings.setDefaultTextEncodingName("UTF-8"); // 默认文本编码
        settings.setDefaultFontSize(16); // 设置默认字体大小；范围1-72
        settings.setDefaultFixedFontSize(16); // 设置默认“固定宽度”字体大小，范围1-72设置为同setDefaultFontSize一样
        settings.setMinimumFontSize(8); // 设置最小字体大小；范围1-72才能生效
        settings.setMinimumLogicalFontSize(8); // 设置视图中字体的最小逻辑尺寸，与MinimumFontSize一样，同时有效
        settings.setTextZoom(100); // 设置文本缩放的百分比；100为不缩放

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setMediaPlaybackRequiresUserGesture(true); // 是否需要用户手势才能播放多媒体内容
        }
        // setMixedContentMode exists from API 21. Compatibility mode lets an HTTPS page load some
        // insecure subresources, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 是否允许安全和不安全来源混合加载模式
        }
        // setOffscreenPreRaster exists from API 23, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(false); // 设置更新的图层是否延迟加载
        }

        /*
         * 缓存模式：
         * LOAD_CACHE_ONLY:不使用网络，只读取本地缓存数据
         * LOAD_DEFAULT:（默认）根据cache-control决定是否从网络上取数据
         * LOAD_NO_CACHE:不使用缓存，只从网络获取数据
         * LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
         */
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(RenderPriority.HIGH); // 设置渲染的优先级
        // Database files go in a private app directory named database. Geolocation data goes in
        // the app's files directory.
        settings.setDatabasePath(mContext.getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(mContext.getFilesDir().getPath()); // 设置定位的数据库路径
        settings.setAppCacheEnabled(true); // 启用或禁用缓存功能
        settings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true); // 启用或禁用 DOM 缓存
        settings.setDatabaseEnabled(true); // 是否启动数据库，默认不启用，打开后才允许应用缓存任意文件到指定的目录，应用缓存可用
        settings.setUseWideViewPort(true); // 是否开启 HTML5 的 viewport 支持，False 则忽略 html 头中的 meta 的 viewport 标签设定
        settings.setLoadWithOverviewMode(true); // 是否启用 WebView 总览模式，开启后控件的内容会缩放适应 WebView 的大小，默认false

        settings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }


    /**
     * Reloads only http and https links inside this WebView. It returns true for every URL, so
     * links with any other scheme, such as tel: or mailto:, do nothing.
     */
    private class webViewClient extends WebViewClient {
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL, or a string with no scheme such as page.html, yields a null scheme,
            // which matches neither comparison.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }
            return true;
        }
    }


}
