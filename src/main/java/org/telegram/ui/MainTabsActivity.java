/*
 * Builds a vertical layout: a page container, a one-pixel divider and a 56 dp tab bar. It swaps
 * child fragments inside the container as the checked radio id changes. Radio ids are the tab
 * index plus one, and showTab converts them back. The resumed flag tracks this fragment's own
 * onResume and onPause, so a tab is resumed only while the screen is, and the outgoing tab is
 * paused first. Back presses, activity results and permission results go only to the front tab,
 * while onFragmentDestroy reaches every tab created so far.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.RedPointBean;
import im.kexin.app.messenger.utils.http.HttpModle;
import im.kexin.app.messenger.utils.redpacket.RedPacketUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.NavigationTabView;
import org.telegram.ui.ui_v3.ContactsActivity;
import org.telegram.ui.ui_v3.DialogsNewActivity;
import org.telegram.ui.ui_v3.SettingsNewActivity;

import q.rorbin.badgeview.QBadgeView;

/**
 * The home screen after login: chats, contacts and me, one page shown at a time above a tab bar.
 * Each tab is a fragment of its own, created on its first tap; the tab in front gets the
 * lifecycle calls this screen gets.
 */
public class MainTabsActivity extends BaseFragment {

    /**
     * Tab indexes are used to look up both tabs and tabItems; the matching radio ids are these
     * values plus one.
     */
    private static final int TAB_CHATS = 0;
    private static final int TAB_CONTACTS = 1;
    private static final int TAB_ME = 2;

    /**
     * An entry stays null until its tab is first shown.
     */
    private final BaseFragment[] tabs = new BaseFragment[3];
    private final View[] tabItems = new View[3];
    private FrameLayout container;
    private QBadgeView contactsBadge;
    private QBadgeView meBadge;
    /**
     * -1 means no tab has been shown yet, and each lifecycle forward checks for it.
     */
    private int currentTab = -1;
    /**
     * True between this fragment's onResume and onPause; it controls whether showTab resumes or
     * pauses tabs.
     */
    private boolean resumed;

    public MainTabsActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        TLRPC.User user = UserConfig.getCurrentUser();
        if (user != null) {
            // The user's phone and numeric id are sent only when a current user exists; the other
            // two requests always run.
            HttpModle.loginAuth(user.phone, String.valueOf(user.id));
        }
        HttpModle.get_all_sensive_words();
        HttpModle.showRedPacket(classGuid, null);
        return true;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public boolean canInitStatusBar() {
        return false;
    }

    @Override
    public View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        container = new FrameLayout(context);
        // Zero height with weight 1 gives the container whatever space the divider and the tab bar
        // leave.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        View divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.res_divider));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        NavigationTabView tabView = new NavigationTabView(context);
        // A ColorStateList uses the first state set that matches. The empty set matches
        // everything, so it must come after state_checked, or the checked tab would never turn
        // blue.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.blue), ContextCompat.getColor(context, R.color.res_text_hint)});
        tabView.addItem(TAB_CHATS + 1, LocaleController.getString("item_main_tab_chats", R.string.item_main_tab_chats),
                ContextCompat.getDrawable(context, R.drawable.ui_tab_chats), colors);
        tabView.addItem(TAB_CONTACTS + 1, LocaleController.getString("item_main_tab_contacts", R.string.item_main_tab_contacts),
                ContextCompat.getDrawable(context, R.drawable.ui_tab_contacts), colors);
        tabView.addItem(TAB_ME + 1, LocaleController.getString("item_main_tab_is_me", R.string.item_main_tab_is_me),
                ContextCompat.getDrawable(context, R.drawable.ui_tab_me), colors);
        for (int a = 0; a < tabItems.length; a++) {
            // The first three children, in the order they were added, become the badge targets and
            // click targets.
            tabItems[a] = tabView.getChildAt(a);
        }
        // Converts 56 dp into pixels for the bar height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
        root.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        tabView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the radio id back into an index; for example, id 2 becomes TAB_CONTACTS.
                showTab(checkedId - 1);
            }
        });
        // Checking fires the listener, so the chats tab is created and shown while the view is
        // being built.
        tabView.check(TAB_CHATS + 1);

        contactsBadge = createBadge(context, tabItems[TAB_CONTACTS]);
        meBadge = createBadge(context, tabItems[TAB_ME]);
        // a badge wraps its tab in a frame, out of the group's reach: the tab's tap checks it
        for (View item : tabItems) {
            // The item's id is used to check the group, so the tap reaches showTab through the
            // same listener.
            item.setOnClickListener(v -> tabView.check(v.getId()));
        }
        updateBadges();
        return root;
    }

    private QBadgeView createBadge(Context context, View target) {
        QBadgeView badge = new QBadgeView(context);
        badge.setBadgePadding(4, true);
        badge.setGravityOffset(20, true);
        badge.setBadgeGravity(Gravity.TOP | Gravity.END).bindTarget(target);
        return badge;
    }

    /**
     * A dot shows on a tab while one of its entries has not been visited: the new-friend entry
     * on contacts; the wallet (when shown) or the skin entry on me.
     */
    private void updateBadges() {
        // In QBadgeView, a negative number draws a dot with no text and 0 hides the badge, so a
        // recorded AddFriend point hides the contacts dot.
        contactsBadge.setBadgeNumber(RedPointBean.existPoint(RedPointBean.POINT_TYPE_AddFriend) ? 0 : -1);
        // && binds tighter than ||. If the theme point is recorded and SHOW_RED is false, there is
        // no dot whatever the wallet state.
        boolean meNew = !RedPointBean.existPoint(RedPointBean.POINT_TYPE_Theme)
                || RedPacketUtils.SHOW_RED && !RedPointBean.existPoint(RedPointBean.POINT_TYPE_Wallet);
        meBadge.setBadgeNumber(meNew ? -1 : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPointBean redPointBean) {
        // Runs on the main thread because it changes badge views.
        updateBadges();
    }

    private BaseFragment createTab(int index) {
        switch (index) {
            case TAB_CHATS:
                return new DialogsNewActivity(null);
            case TAB_CONTACTS:
                Bundle args = new Bundle();
                args.putBoolean("fromMainTabs", true);
                return new ContactsActivity(args);
            default:
                return new SettingsNewActivity(null);
        }
    }

    private void showTab(int index) {
        // Choosing the tab already in front changes nothing and causes no lifecycle calls.
        if (index == currentTab) {
            return;
        }
        if (currentTab >= 0) {
            BaseFragment previous = tabs[currentTab];
            if (resumed) {
                // A tab is paused only if it was resumed, which matches the resumed guard in
                // onResume.
                previous.onPause();
            }
            // The old page is hidden, not removed, so its view and state survive until it is shown
            // again.
            previous.getFragmentView().setVisibility(View.GONE);
        }
        BaseFragment fragment = tabs[index];
        if (fragment == null) {
            fragment = createTab(index);
            // Setup runs in this order: parent layout, then onFragmentCreate, then the view. The
            // boolean onFragmentCreate returns is ignored.
            fragment.setParentLayout(parentLayout);
            fragment.onFragmentCreate();
            container.addView(fragment.createFragmentView(getParentActivity()),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabs[index] = fragment;
        }
        fragment.getFragmentView().setVisibility(View.VISIBLE);
        currentTab = index;
        if (resumed) {
            // The new tab is resumed only after it is visible and currentTab points at it.
            fragment.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (currentTab >= 0) {
            tabs[currentTab].onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (currentTab >= 0) {
            tabs[currentTab].onPause();
        }
    }

    @Override
    public void onFragmentDestroy() {
        // Only tabs that were created get the destroy call, and they get it before this fragment's
        // own teardown.
        for (BaseFragment fragment : tabs) {
            if (fragment != null) {
                fragment.onFragmentDestroy();
            }
        }
        super.onFragmentDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // With no tab shown, this returns true; otherwise the front tab decides.
        return currentTab < 0 || tabs[currentTab].onBackPressed();
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        if (currentTab >= 0) {
            tabs[currentTab].onActivityResultFragment(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
        if (currentTab >= 0) {
            tabs[currentTab].onRequestPermissionsResultFragment(requestCode, permissions, grantResults);
        }
    }
}
