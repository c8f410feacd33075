/*
 * Shows a report notice screen. initView sets the bar title and fills the title and body views
 * with default localized strings, then initData replaces them with any non-empty "title" and
 * "content" arguments and hides the title view when "showTilte" is false. initData writes into the
 * views that initView looks up, so it relies on initView having run first.
 */
package org.telegram.ui.ui_v3.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;

/**
 * describe：举报须知
 */
public class ReportNeedKnowActivity extends BaseFragment {
    DefaultBlackTextView tv_know_title;
    DefaultBlackTextView tv_know_content;
    private String title;
    private String content;
    private boolean showTilte;

    @Override
    protected void initView(View view) {
        enableDefault(LocaleController.formatString("", R.string.report_need_know));
        tv_know_title = (DefaultBlackTextView) view.findViewById(R.id.tv_know_title);
        tv_know_content = (DefaultBlackTextView) view.findViewById(R.id.tv_know_content);
        tv_know_title.setText(LocaleController.formatString("", R.string.report_need_know));
        tv_know_content.setText(LocaleController.formatString("", R.string.report_know_content));
    }

    @Override
    protected void initData(Bundle arguments) {
        // True is the default only when no bundle is given. A bundle that lacks the "showTilte"
        // key makes getBoolean return false, which hides the title.
        showTilte = true;
        if (arguments != null) {
            content = arguments.getString("content");
            title = arguments.getString("title");
            showTilte = arguments.getBoolean("showTilte");
        }

        // An empty or absent title keeps the default localized title in both the view and the bar.
        if(!TextUtils.isEmpty(title)){
            tv_know_title.setText(title);
            setBarTitle(title);
        }
        if(!TextUtils.isEmpty(content)){
            tv_know_content.setText(content);
        }
        if(showTilte){
            tv_know_title.setVisibility(View.VISIBLE);
        }else {
            tv_know_title.setVisibility(View.GONE);
        }
    }

    public ReportNeedKnowActivity() {
        super();
    }

    public ReportNeedKnowActivity(Bundle bundle) {
        super(bundle);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_know;
    }
}
