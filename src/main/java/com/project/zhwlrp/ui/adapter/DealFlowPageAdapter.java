/*
 * Feeds a caller-supplied list of MyBaseFragment pages to a ViewPager through
 * FragmentPagerAdapter, with one page per list entry, and reports page positions so the pager can
 * follow changes to that list.
 */
package com.project.zhwlrp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.project.zhwlrp.ui.fragment.MyBaseFragment;

import java.util.List;

/**
 * 类描述：交易记录ViewPager滑动适配器
 */
public class DealFlowPageAdapter extends FragmentPagerAdapter {
    private List<MyBaseFragment> mChannelFragmentInfoList;

    public DealFlowPageAdapter(FragmentManager fm, List<MyBaseFragment> mChannelFragmentInfoList) {
        super(fm);
        this.mChannelFragmentInfoList = mChannelFragmentInfoList;
    }

    @Override
    public Fragment getItem(int position) {
        return mChannelFragmentInfoList.get(position);
    }

    @Override
    public int getCount() {//fragment数量
        return mChannelFragmentInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id, so using the fragment's
        // hashCode keys pages by instance rather than by index.
        return mChannelFragmentInfoList.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment still in the list reports its current index, and one that was removed reports
        // POSITION_NONE so the pager drops it on the next data-change notification.
        int index = mChannelFragmentInfoList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void setFragmentList(List<MyBaseFragment> mChannelFragmentInfoList) {
        this.mChannelFragmentInfoList = mChannelFragmentInfoList;
    }
}
