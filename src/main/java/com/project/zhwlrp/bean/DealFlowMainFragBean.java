package com.project.zhwlrp.bean;

import com.project.zhwlrp.ui.fragment.MyBaseFragment;

/**
 * One page of the transaction-flow pager.
 */
public class DealFlowMainFragBean {
    private MyBaseFragment mFragment;

    public void setmFragment(MyBaseFragment mFragment) {
        this.mFragment = mFragment;
    }
}
