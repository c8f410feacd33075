/*
 * Shows a user's transaction history as three swipeable pages (top-up, red envelope and
 * withdrawal) under a row of radio-button tabs. initView reads the user id back from the arguments
 * and finds the views. initData then links the tabs and the pager both ways: checking a tab moves
 * the pager without animation, and selecting a page checks the matching tab and calls that page's
 * initData, so each page loads when it is shown. Tab order, radio list order and page order must
 * stay the same, index 0 to 2.
 */
package com.project.zhwlrp.ui.fragment.dealflow;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.DealFlowMainFragBean;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.adapter.DealFlowPageAdapter;
import com.project.zhwlrp.ui.fragment.MyBaseFragment;
import com.project.zhwlrp.ui.fragment.dealflow.flow.RedEnvelopeFragment;
import com.project.zhwlrp.ui.fragment.dealflow.flow.TopUpFragment;
import com.project.zhwlrp.ui.fragment.dealflow.flow.WithdrawalFragment;

import custom.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import wd.android.util.util.UIUtils;

public class DealFlowMainFragment extends MyBaseFragment implements View.OnClickListener {

    /**
     * Radio id checked once the listeners are set up; it picks the starting tab, the top-up page.
     */
    private int mCurrentPage = R.id.rb_recharge;
    private int user_id;

    private RadioGroup mRg_dealFlow;
    private RadioButton mRb_recharge, mRb_redPacket, mRb_withdraw;
    private CustomViewPager mVp_flowResults;
    private DealFlowPageAdapter mDealFlowAdapter;

    /**
     * Filled by dispTopTab; selectTab reads only its size, which bounds the positions it maps to
     * tabs.
     */
    private List<DealFlowMainFragBean> mDealFlowInfoList;
    /**
     * The three pages actually handed to the pager adapter, in tab order; onPageSelected indexes
     * it by page position.
     */
    private List<MyBaseFragment> mHomeLists;
    /**
     * Radio buttons by page position, used to check the tab of a newly selected page.
     */
    private List<RadioButton> mRbLists;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_deal_flow;
    }

    public DealFlowMainFragment() {
    }

    /**
     * The id goes into the arguments as well as the field, because arguments survive the fragment
     * being re-created and fields set here do not.
     */
    public DealFlowMainFragment(int user_id){
        this.user_id = user_id;
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        setArguments(args);
    }

    @Override
    public void initView(View fragmentByRootView, Bundle savedInstanceState) {
        // A fragment that the system re-creates comes back through the empty constructor.
        user_id = getArguments().getInt("user_id");
        TextView middleTitle = UIUtils.findView(fragmentByRootView, R.id.middleTitle);
        middleTitle.setText(getString(R.string.text_deal_flow));

        LinearLayout ll_back = UIUtils.findView(fragmentByRootView, R.id.ll_back);
        ll_back.setOnClickListener(this);

        TextView leftTitle = UIUtils.findView(fragmentByRootView, R.id.leftTitle);
        leftTitle.setBackgroundResource(R.mipmap.back);

        mRg_dealFlow = UIUtils.findView(fragmentByRootView, R.id.rg_deal_flow_group);

        mRb_recharge = UIUtils.findView(fragmentByRootView, R.id.rb_recharge);
        mRb_redPacket = UIUtils.findView(fragmentByRootView, R.id.rb_red_packet);
        mRb_withdraw = UIUtils.findView(fragmentByRootView, R.id.rb_withdraw);

        mVp_flowResults = UIUtils.findView(fragmentByRootView, R.id.vp_deal_flow_results);

    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dispTopTab();
        // Index i must match pager page i and the id-to-page mapping in the listener below.
        mRbLists = new ArrayList<>();
        mRbLists.add(0,mRb_recharge);
        mRbLists.add(1,mRb_redPacket);
        mRbLists.add(2,mRb_withdraw);

        mRg_dealFlow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_recharge) {
                    // Passing false switches pages without the scroll animation.
                    mVp_flowResults.setCurrentItem(0,false);
                } else if(checkedId == R.id.rb_red_packet) {
                    mVp_flowResults.setCurrentItem(1,false);
                } else if(checkedId == R.id.rb_withdraw) {
                    mVp_flowResults.setCurrentItem(2,false);
                }
            }
        });

        // A limit of 3 with three pages keeps every page attached, so switching tabs doesn't
        // destroy a page's loaded list.
        mVp_flowResults.setOffscreenPageLimit(3);
        mVp_flowResults.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Each selection calls the page's initData again; RedEnvelopeFragment, for one,
                // ignores calls after its first load.
                mHomeLists.get(position).initData(savedInstanceState);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Checking through the group also runs the checked-change listener above.
        mRg_dealFlow.check(mCurrentPage);

        // Rebuilt on every initData call, with new page instances each time.
        mHomeLists = new ArrayList<>();
        mHomeLists.add(new TopUpFragment(getActivity(),user_id));
        mHomeLists.add(new RedEnvelopeFragment(getActivity(),user_id));
        mHomeLists.add(new WithdrawalFragment(getActivity(),user_id));

        // The adapter is made once; on a later initData the same adapter gets the new page list
        // and is told to redraw.
        if(mDealFlowAdapter == null){
            mDealFlowAdapter = new DealFlowPageAdapter(getChildFragmentManager(),mHomeLists);
            mVp_flowResults.setAdapter(mDealFlowAdapter);
        } else {
            mDealFlowAdapter.setFragmentList(mHomeLists);
            mDealFlowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is emptied before adding, so repeated calls leave exactly three entries and
     * selectTab's bound stays at three.
     */
    private void dispTopTab(){

        Log.i("RequestInfo is null:",(mDealFlowInfoList==null)+"");

        if(mDealFlowInfoList==null) {
            mDealFlowInfoList = new ArrayList<>();
        }

        mDealFlowInfoList.clear();

        DealFlowMainFragBean bean;

        Log.i("add Fragments","add Fragments === 添加fragment");

        bean = new DealFlowMainFragBean();
        bean.setmFragment(new TopUpFragment(getActivity(),user_id));
        mDealFlowInfoList.add(bean);

        bean = new DealFlowMainFragBean();
        bean.setmFragment(new RedEnvelopeFragment(getActivity(),user_id));
        mDealFlowInfoList.add(bean);

        bean = new DealFlowMainFragBean();
        bean.setmFragment(new WithdrawalFragment(getActivity(),user_id));
        mDealFlowInfoList.add(bean);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back){
            // The back control closes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    /**
     * Checks the radio button at position only when position is below both list sizes; other
     * positions change nothing. The check fires the group listener, which asks the pager for the
     * page it already shows.
     */
    private void selectTab(int position){
        if(mDealFlowInfoList!=null && mDealFlowInfoList.size() > 0){
            for(int i=0;i<mDealFlowInfoList.size();i++){
                if(mRbLists.size() > i){
                    if(position == i){
                        mRbLists.get(i).setChecked(true);
                    }
                }
            }
        }
    }
}
