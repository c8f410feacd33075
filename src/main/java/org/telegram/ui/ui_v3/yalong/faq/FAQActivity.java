/*
 * Shows a list of help questions fetched from the server and opens each one on a web page screen.
 * initEvent requests the list through HttpModle.post_faq. On success processFAQData parses the
 * JSON reply with fastjson, copies each entry's URL and explanation into mFAQInfo, and calls
 * setAdapter, which creates the RecyclerView adapter over that same list or refreshes it. A tapped
 * row passes its problem_url and problem_explain to FAQExplainActivity in a Bundle. The class also
 * holds WebView back-key handling and WebView settings keyed on the webView field.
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
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quararia.base.http.okhttps.OnResultListener;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.FAQBean;
import im.kexin.app.messenger.bean.FAQInfo;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.FileLog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.FAQAdapter;

/**
 * H5问题界面
 */
public class FAQActivity extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Vertical list of questions, looked up in initView from the act_common_problem layout.
     */
    private RecyclerView mRv_faq;

    private FAQAdapter adapter;

    /**
     * Backing list shared with the adapter. Entries from every successful fetch are appended here,
     * and nothing in this class clears it.
     */
    List<FAQInfo> mFAQInfo = new ArrayList<>();

    public FAQActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View rootView) {
        enableBack();
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(activity.getString(R.string.BotHelp));
        mRv_faq = (RecyclerView) rootView.findViewById(R.id.rv_faq);
        // A vertical linear layout. Turning off nested scrolling keeps the RecyclerView out of
        // nested-scroll coordination with a scrolling parent.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRv_faq.setLayoutManager(manager);
        mRv_faq.setNestedScrollingEnabled(false);
        // The list is still empty at this point, so this call only creates the adapter. Rows
        // appear after processFAQData calls setAdapter again.
        setAdapter();
    }

    /**
     * On the first call this creates the adapter bound to mFAQInfo itself, so later additions to
     * that list show up. Later calls only ask the adapter to redraw. The click listener is
     * installed again on every call and replaces the previous one.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new FAQAdapter(R.layout.item_faq, mFAQInfo);
            mRv_faq.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click while the list is empty. The position indexes mFAQInfo
                // directly because the adapter shows that same list in the same order.
                if (mFAQInfo != null && mFAQInfo.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The keys problem_url and problem_explain must match what FAQExplainActivity
                    // reads from its arguments.
                    bundle.putString("problem_url", mFAQInfo.get(position).getProblem_url());
                    bundle.putString("problem_explain", mFAQInfo.get(position).getProblem_explain());
                    presentFragment(new FAQExplainActivity(bundle));
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        getFAQData();
    }

    /**
     * Sends an empty JSON body. A failure is only logged, and the list stays as it was.
     */
    private void getFAQData() {
        JSONObject m = new JSONObject();
        HttpModle.post_faq(classGuid, m, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                processFAQData(result);
            }

            @Override
            public void onFailure(String errmsg, int errcode) {
                FileLog.e(errmsg);
            }
        });
    }

    /**
     * Copies each returned entry's URL and explanation into a new FAQInfo, keeping the server's
     * order, and then refreshes the list. For example, a reply with three common_problem items
     * adds three rows.
     */
    private void processFAQData(String result) {
        FAQBean faqBean = JSON.parseObject(result, FAQBean.class);
        List<FAQInfo> common_problem = faqBean.getCommon_problem();
        for (int i = 0; i < common_problem.size(); i++) {
            FAQInfo faqInfo = new FAQInfo();
            faqInfo.setProblem_url(common_problem.get(i).getProblem_url());
            faqInfo.setProblem_explain(common_problem.get(i).getProblem_explain());
            mFAQInfo.add(faqInfo);
        }
        setAdapter();
    }

    WebView webView;

    /**
     * When the WebView has page history, a back press steps back one page. Otherwise the base
     * fragment's back handling runs.
     */
    @Override
    public boolean onBackPressed() {
        if (canBack()) {
            webView.goBack();
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Returns false whenever webView is null, so back presses then go straight to the base
     * handling.
     */
    public boolean canBack() {
        if (webView != null) {
            return webView.canGoBack();
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mFAQInfo != null && mFAQInfo.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("problem_url", mFAQInfo.get(position).getProblem_url());
            bundle.putString("problem_explain", mFAQInfo.get(position).getProblem_explain());
            presentFragment(new FAQExplainActivity(bundle));
        }
    }

    /**
     * Applies the WebView settings. JavaScript, DOM storage and databases are on. File access and
     * file-URL access are off, while content URLs are allowed. Fonts default to 16 with a minimum
     * of 8, at 100% text zoom. The method dereferences webView and mContext, so both must be set
     * before it is called.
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
        // Mixed-content mode needs API 21 and offscreen pre-raster needs API 23, which is why
        // these setters are guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources, such as
            // images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 是否允许安全和不安全来源混合加载模式
        }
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
        return R.layout.act_common_problem;
    }


    /**
     * Keeps link taps inside the same WebView for http and https addresses. Because it returns
     * true for every URL, any other scheme is swallowed instead of being handed to the system. For
     * example, a tapped mailto: link has the scheme mailto, so nothing happens.
     */
    private class webViewClient extends WebViewClient {
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL gives a null scheme, which matches neither test. A relative string such
            // as help/page parses with no scheme and is likewise dropped.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }
            return true;
        }
    }


}
