/*
 * Shows the user's groups in three swipeable tabs (created by me, managed by me and joined), each
 * backed by a GroupAllFragment that filters the same dialogs by role. initData builds the three
 * fragments with the same selection flags, delegate and count listener, then binds them to the
 * pager and the tab layout. Each fragment reports its list size through onDialogChangeListener,
 * which rewrites the matching tab title. A search entry opens SearchActivity and, in selection
 * mode, turns its result into a group pick. Touch handling works with parentLayout so that touches
 * are intercepted only while the first tab is selected.
 */
package org.telegram.ui.ui_v3;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.GroupAdminViewPagerAdapter;

public class GroupAdminActivity extends BaseFragment {

    /**
     * The initial tab titles show a count of 0 until each child fragment reports its real size.
     */
    private String[] list_title = new String[]{
            LocaleController.formatString("", R.string.group_create_byme, "0"),
            LocaleController.formatString("", R.string.group_mannager_byme, "0"),
            LocaleController.formatString("", R.string.group_join_byme, "0")};

    private ViewPager viewPager;
    List<Fragment> fragmentList = new ArrayList<>();

    XTabLayout xTablayout;
    LinearLayout ll_search;
    GroupAdminViewPagerAdapter groupAdminViewPagerAdapter;

    private boolean isOnlySelect;
    private String addToGroupAlertString;

    /**
     * Handed to every child fragment in initData and also used for search picks, so it must be set
     * before initData runs for the children to receive it.
     */
    GroupAllFragment.GroupActivityDelegate groupActivityDelegate;

    public GroupAdminActivity(Bundle args) {
        super(args);

    }

    public GroupAdminActivity() {

    }

    @Override
    protected void initView(View v) {
        setBarTitle(LocaleController.formatString("", R.string.Group));
        ll_search = v.findViewById(R.id.ll_search);
        xTablayout = (XTabLayout) v.findViewById(R.id.xTablayout);
        viewPager = (ViewPager) v.findViewById(com.velnetor.rplib.R.id.viewPager);
    }

    @Override
    protected void initEvent() {

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("extra_title", LocaleController.formatString("", R.string.Group));
                args.putInt("type", SearchActivity.TYPE_GROUP);
                SearchActivity activity = new SearchActivity(args);
                // A search result becomes a group pick only in selection mode with a delegate;
                // otherwise the search screen is simply opened.
                if (isOnlySelect && groupActivityDelegate != null) {
                    activity.setNeedFinishFragmentAnim(false);
                    activity.setSearchActivityDelegate(new SearchActivity.SearchActivityDelegate() {
                        @Override
                        public void didSelectSearch(List<Long> item, Long cid) {
                            // The host screen is closed first, then the delegate gets a bare
                            // TL_chat that carries only the id. The search reports a dialog id,
                            // and negating it gives the chat id: for example, cid -123 gives chat
                            // id 123.
                            finishFragment(isNeedFinishFragmentAnim());
                            TLRPC.Chat chat = new TLRPC.TL_chat();
                            chat.id = (int) -cid;
                            groupActivityDelegate.didSelectGroup(null, chat, null);
                        }
                    });
                }
                presentFragment(activity);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Selection mode and the confirmation text come only from the bundle passed here; without
        // one they stay false and null. Each child receives these values in its own arguments.
        isOnlySelect = false;
        if (savedInstanceState != null) {
            isOnlySelect = savedInstanceState.getBoolean("isOnlySelect");
            addToGroupAlertString = savedInstanceState.getString("addToGroupAlertString");
        }
        // Clearing the list and the adapter reference makes a repeated initData start from three
        // fresh fragments instead of appending to the old ones.
        groupAdminViewPagerAdapter = null;
        fragmentList.clear();
        // A limit of 3 keeps the other pages alive rather than destroying them when they leave the
        // screen, so each list and its tab count survive tab switches.
        viewPager.setOffscreenPageLimit(3);

        GroupAllFragment myGroupFragment = new GroupAllFragment();
        Bundle b1 = new Bundle();
        b1.putInt("type", GroupAllFragment.TYPE_MY_GROUP);
        b1.putBoolean("isOnlySelect", isOnlySelect);
        b1.putString("addToGroupAlertString", addToGroupAlertString);
        myGroupFragment.setGroupActivityDelegate(groupActivityDelegate);
        myGroupFragment.setArguments(b1);
        myGroupFragment.setBaseFragment(this);
        myGroupFragment.setOnDialogChangeListener(onDialogChangeListener);

        GroupAllFragment mingerFragment = new GroupAllFragment();
        Bundle b2 = new Bundle();
        b2.putInt("type", GroupAllFragment.TYPE_MANAGER_GROUP);
        b2.putBoolean("isOnlySelect", isOnlySelect);
        b2.putString("addToGroupAlertString", addToGroupAlertString);
        mingerFragment.setGroupActivityDelegate(groupActivityDelegate);
        mingerFragment.setArguments(b2);
        mingerFragment.setBaseFragment(this);
        mingerFragment.setOnDialogChangeListener(onDialogChangeListener);

        GroupAllFragment iCreatedAllFragment = new GroupAllFragment();
        Bundle b3 = new Bundle();
        b3.putInt("type", GroupAllFragment.TYPE_JOIN_GROUP);
        b3.putBoolean("isOnlySelect", isOnlySelect);
        b3.putString("addToGroupAlertString", addToGroupAlertString);
        iCreatedAllFragment.setArguments(b3);
        iCreatedAllFragment.setBaseFragment(this);
        iCreatedAllFragment.setOnDialogChangeListener(onDialogChangeListener);
        iCreatedAllFragment.setGroupActivityDelegate(groupActivityDelegate);

        // The order of these adds must match the tab titles and the tab indexes used in
        // onDialogChangeListener: my groups at 0, managed at 1, joined at 2.
        fragmentList.add(myGroupFragment);
        fragmentList.add(mingerFragment);
        fragmentList.add(iCreatedAllFragment);


        // Selecting the first tab lets parentLayout intercept touches; selecting any other tab
        // turns interception off.
        xTablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (parentLayout != null)
                    parentLayout.setInterceptTouch(tab.getPosition() == 0);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        if (groupAdminViewPagerAdapter == null) {
            groupAdminViewPagerAdapter = new GroupAdminViewPagerAdapter(
                    ((FragmentActivity) getParentActivity()).getSupportFragmentManager(), mContext, fragmentList, list_title);
            viewPager.setAdapter(groupAdminViewPagerAdapter);
            // The tabs are linked to the pager only after the adapter is attached, so they are
            // built from the pager's pages.
            xTablayout.setupWithViewPager(viewPager);
        } else {
            groupAdminViewPagerAdapter.notifyDataSetChanged();
        }
        // The pager opens on the first tab, so interception starts enabled to match the tab
        // listener above.
        if (parentLayout != null)
            parentLayout.setInterceptTouch(true);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean flag = false;
                // downX is recorded on ACTION_DOWN, and each ACTION_MOVE compares against it. For
                // example, downX 100 and nowX 130 give +30, a rightward move, so flag becomes
                // true. Any other action leaves flag false.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowX = motionEvent.getX();
                        if (nowX - downX > 0) {
                            flag = true;
                        }
                        break;
                }
                // Without a parentLayout the listener never consumes events, and the pager handles
                // them normally.
                if (parentLayout == null) {
                    return false;
                }
                // Consume rightward swipes only while the first tab is shown
                return xTablayout.getSelectedTabPosition() == 0 ? flag : false;
            }
        });
    }

    /**
     * Touch-down X of the current gesture, shared between the DOWN and MOVE cases of the pager's
     * touch listener.
     */
    float downX;

    /**
     * Maps a child's type to its tab index and rewrites that tab's title with the reported size.
     * For example, TYPE_MANAGER_GROUP with size 4 sets tab 1 from group_mannager_byme with "4".
     * Any other type changes nothing.
     */
    GroupAllFragment.OnDialogChangeListener onDialogChangeListener = new GroupAllFragment.OnDialogChangeListener() {
        @Override
        public void onChange(int type, int size) {
            switch (type) {
                case GroupAllFragment.TYPE_MY_GROUP:
                    xTablayout.getTabAt(0).setText(LocaleController.formatString("", R.string.group_create_byme, size + ""));
                    break;
                case GroupAllFragment.TYPE_MANAGER_GROUP:
                    xTablayout.getTabAt(1).setText(LocaleController.formatString("", R.string.group_mannager_byme, size + ""));
                    break;
                case GroupAllFragment.TYPE_JOIN_GROUP:
                    xTablayout.getTabAt(2).setText(LocaleController.formatString("", R.string.group_join_byme, size + ""));
                    break;
            }
        }
    };

    public void setGroupActivityDelegate(GroupAllFragment.GroupActivityDelegate groupActivityDelegate) {
        this.groupActivityDelegate = groupActivityDelegate;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Tears down the pager before the adapter reference is dropped, and resets the
        // parentLayout touch interception that the tab listener set.
        viewPager.setAdapter(null);
        viewPager.removeAllViewsInLayout();
        viewPager.removeAllViews();
        groupAdminViewPagerAdapter = null;
        if (parentLayout != null)
            parentLayout.setInterceptTouchNull();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_admin;
    }
}
