/*
 * Shows the about-app screen: initView looks up three clickable rows and the version label and
 * registers this fragment as their click listener, initData then fills the label with the
 * installed version name, and onClick sends each row id to the feedback screen, the FAQ screen or
 * a version check request.
 */
package org.telegram.ui.ui_v3.yalong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quararia.base.utils.AppUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.http.HttpModle;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;
import org.telegram.ui.ui_v3.yalong.faq.FAQActivity;
import org.telegram.ui.ui_v3.yalong.feedback.FeedBackActivity;

public class AboutKXActivity extends BaseFragment implements View.OnClickListener {
    private DefaultWhiteLinearLayout llAdviceBack;
    private DefaultBlackTextView tvAdviceBack;
    private DefaultWhiteLinearLayout llGeneralProblem;
    private DefaultBlackTextView tvGeneralProblem;
    private DefaultWhiteLinearLayout llCheckVersion;
    private DefaultBlackTextView tvCheckVersion;
    private TextView tvVersionNum;

    /**
     * initData writes into tvVersionNum, which is assigned here, so this lookup has to have run
     * before initData.
     */
    @Override
    protected void initView(View view) {
        enableDefault(context.getResources().getString(R.string.name_about_app));
        llAdviceBack = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_advice_back);
        llAdviceBack.setOnClickListener(this);
        tvAdviceBack = (DefaultBlackTextView) view.findViewById(R.id.tv_advice_back);
        llGeneralProblem = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_general_problem);
        llGeneralProblem.setOnClickListener(this);
        tvGeneralProblem = (DefaultBlackTextView) view.findViewById(R.id.tv_general_problem);
        llCheckVersion = (DefaultWhiteLinearLayout) view.findViewById(R.id.ll_check_version);
        llCheckVersion.setOnClickListener(this);
        tvCheckVersion = (DefaultBlackTextView) view.findViewById(R.id.tv_check_version);
        tvVersionNum = (TextView) view.findViewById(R.id.tv_version_name);
    }

    @Override
    protected void initData(Bundle data) {
        // For a version name of 2.1.0 the label reads V2.1.0.
        tvVersionNum.setText("V" +AppUtils.getVersionName(context));
    }

    @Override
    public void onClick(View view) {
        // Only the three row layouts registered in initView use this listener, so the default
        // branch does nothing.
        switch (view.getId()){
            case R.id.ll_advice_back:
                presentFragment(new FeedBackActivity());
                break;
            case R.id.ll_general_problem:
                presentFragment(new FAQActivity(null));
                break;
            case R.id.ll_check_version:
                // The cast throws ClassCastException if the hosting activity is not a
                // FragmentActivity.
                HttpModle.version((FragmentActivity) getParentActivity(),classGuid);
                break;
            default:
                break;
        }
    }


    /**
     * Layout resource holding the rows and the version label looked up in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }
}
