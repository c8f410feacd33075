/*
 * Shell screen that reads the user_id extra (0 if absent) and places a DealFlowMainFragment built
 * with that id into fl_content.
 */
package com.project.zhwlrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dealflow.DealFlowMainFragment;

/**
 * 交易流水Activity
 */
public class DealFlowMainActivity extends MyBaseActivity {
    private int user_id;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id", 0);

        // replace removes any fragment already in fl_content before adding this one under the tag
        // "DEAL_FLOW".
        DealFlowMainFragment fragment = new DealFlowMainFragment(user_id);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "DEAL_FLOW").commit();
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_deal_flow_main;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter mPresenter) {
        return null;
    }
}
