/*
 * Runs the contact features through the app's real screens while the other people are played by
 * server sessions. Accounts come from account(), which gets or creates them in server state, and
 * openAs logs the app in and shows the main tabs. The other side acts through send, which opens a
 * fresh session on another device each time, and befriend chains two such calls. The tests walk
 * the fragment stack through top and view, read lists with texts after forcing a full layout, and
 * wait on server state or ContactsController until each asynchronous result arrives.
 */
package org.telegram.ui.ui_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.ContactsController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;

import q.rorbin.badgeview.QBadgeView;

import stubserver.Friends;
import stubserver.State;
import stubserver.TestServer;

/**
 * Through the screens: finding a user, sending a friend request and answering it, the contacts
 * list with a remark, the contact picker and the invite text.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /**
     * The activity of the running test, which top() and view() read their fragments from.
     */
    private LaunchActivity launch;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
    }

    @After
    public void tearDown() {
        TestServer.logout();
    }

    /** A registered account with the app's id (username). */
    public static State.Account account(String phone, String name, String username) throws Exception {
        // Get-or-create under the state's lock; name and username are set only when the account is
        // new, so a second call with other values returns the account unchanged.
        State state = TestServer.state();
        synchronized (state) {
            State.Account account = state.accountsByPhone.get(phone);
            if (account == null) {
                account = state.newAccount(phone);
                account.first_name = name;
                account.username = username;
            }
            return account;
        }
    }

    /** The app, logged in as me, on its main tabs with my contacts loaded. */
    public static LaunchActivity openAs(State.Account me) throws Exception {
        // The app logs in online from the account's current pts on the server, and the contacts
        // account check runs before the activity is built.
        TestServer.loginOnline(me, TestServer.state().pts(me.id));
        ContactsController.getInstance().checkAppAccount();
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /** What the device of who sends (a TL request of the app's own calls). */
    public static JSONObject send(State.Account who, String type, String json) throws Exception {
        // Each call opens a new session for the account on another device and parses the JSON text
        // into the request body.
        return TestServer.send(TestServer.otherDevice(who.phone, who.first_name), type, JSONObject.parseObject(json));
    }

    private BaseFragment top() {
        return launch.getLastFragment();
    }

    private View view(int id) {
        // Looks the id up in the top fragment's view only, so it returns null for views that
        // belong to other fragments.
        return top().getFragmentView().findViewById(id);
    }

    private void search(String text) {
        ((TextView) view(R.id.et_input)).setText(text);
        view(R.id.tv_tips_search).performClick();
    }

    @Test
    public void searchFindsAUserByPhoneAndById() throws Exception {
        State.Account me = account("8613900400101", "Ann", "ann_0101");
        account("8613900400102", "Bob", "bob_0102");
        launch = openAs(me);
        launch.presentFragment(new AddContactActivity());
        view(R.id.ll_search).performClick();
        assertTrue(top() instanceof SearchActivity);
        // A phone number without the country prefix must find the user, and so must the username
        // in other letter case, as the second search shows.
        search("13900400102");
        TestServer.waitUntil(() -> top() instanceof UserDeatilNewActivity);
        assertEquals("Bob", ((TextView) view(R.id.tv_full_name)).getText().toString());
        top().finishFragment();
        search("BOB_0102");
        TestServer.waitUntil(() -> top() instanceof UserDeatilNewActivity);
        assertEquals("Bob", ((TextView) view(R.id.tv_full_name)).getText().toString());
        // The add friend row shows because the two accounts are not yet friends.
        assertEquals(View.VISIBLE, view(R.id.ll_add_friend).getVisibility());
    }

    @Test
    public void addFriendOnAProfileSendsTheRequest() throws Exception {
        State.Account me = account("8613900400201", "Ann", "ann_0201");
        State.Account bob = account("8613900400202", "Bob", "bob_0202");
        launch = openAs(me);
        // searchArgs opens the search screen directly in user search mode.
        launch.presentFragment(new SearchActivity(searchArgs()));
        search("bob_0202");
        TestServer.waitUntil(() -> top() instanceof UserDeatilNewActivity);
        view(R.id.ll_add_friend).performClick();
        assertTrue(top() instanceof ApplyContactsActivity);
        ((TextView) view(R.id.et_apply_msg)).setText("Hi Bob, it's Ann");
        view(R.id.base_ll_right).performClick();
        State state = TestServer.state();
        TestServer.waitUntil(() -> {
            synchronized (state) {
                // Polls server state under its lock for a pending request with the typed text,
                // recorded with the username way because the user was found by id.
                return state.friends.applies.stream().anyMatch(a -> a.from == me.id && a.to == bob.id && a.state == Friends.PENDING
                        && a.text.equals("Hi Bob, it's Ann") && a.way == ApplyContactsActivity.ADD_TYPE_USER_NAME);
            }
        });
    }

    /** Two accounts that are friends: b accepted a's request. */
    public static void befriend(State.Account a, State.Account b) throws Exception {
        send(a, "TL_ApplyAddFriend", "{\"peer_uid\":" + b.id + ",\"reason\":\"hi\",\"reason_type\":2}");
        send(b, "TL_AuditApply", "{\"peer_uid\":" + a.id + ",\"audit\":2}");
    }

    /** The texts of the views with this id in the list's rows, laid out whole. */
    public static java.util.List<String> texts(RecyclerView list, int id) {
        // The list is measured exactly 1080 wide and at most 20000 high, so every row is laid out
        // and counted, not just those on a phone screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows that lack the id, or whose view is not visible, add nothing, so the result may
            // be shorter than the row count.
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void inboxShowsTheRequestWithItsBadgeAndAcceptMakesFriends() throws Exception {
        State.Account ann = account("8613900400301", "Ann", "ann_0301");
        State.Account bob = account("8613900400302", "Bob", "bob_0302");
        send(ann, "TL_ApplyAddFriend", "{\"peer_uid\":" + bob.id + ",\"reason\":\"hello Bob\",\"reason_type\":2}");
        launch = openAs(bob);
        // The view with id 2 in the main tabs is tapped to show the contacts tab, whose new friend
        // row carries the badge.
        launch.findViewById(2).performClick();
        View target = launch.findViewById(R.id.ll_badge);
        // The badge view is the second child of the badge target's parent, and it must count the
        // one pending request.
        QBadgeView badge = (QBadgeView) ((ViewGroup) target.getParent()).getChildAt(1);
        TestServer.waitUntil(() -> badge.getBadgeNumber() == 1);
        launch.findViewById(R.id.ll_new_friend).performClick();
        assertTrue(top() instanceof NewFriendActivity);
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        // The list holds two items but only one row has a name; the request row is the second
        // child, which is why child 1 gets the taps.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(java.util.Arrays.asList("Ann"), texts(list, R.id.tv_name));
        list.getChildAt(1).findViewById(R.id.btn_agree).performClick();
        // After agreeing, the client marks the sender as a friend, the row shows its agreed label,
        // and the server records the friendship.
        TestServer.waitUntil(() -> ContactsController.getInstance().isFriend(ann.id));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_agree).getVisibility());
        assertTrue(TestServer.state().friends.areFriends(ann.id, bob.id));

        // long press, Delete: the request goes, and its row
        list.getChildAt(1).findViewById(R.id.ll_container).performLongClick();
        // The long press opens a dialog, and the looper must be idled before that dialog exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.ArrayList<View> delete = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
        ((android.widget.ListView) delete.get(0).getParent()).performItemClick(delete.get(0), 0, 0);
        TestServer.waitUntil(() -> texts(list, R.id.tv_name).isEmpty());
        assertTrue(TestServer.state().friends.applies.stream().noneMatch(a -> a.from == ann.id && a.to == bob.id));
        top().finishFragment();
        // Back on the tabs, the contacts list now names the new friend.
        TestServer.waitUntil(() -> texts((RecyclerView) launch.findViewById(R.id.recyclerView), R.id.tv_name).contains("Ann"));
    }

    @Test
    public void contactsListShowsTheRemarkSetOnTheProfile() throws Exception {
        State.Account ann = account("8613900400401", "Ann", "ann_0401");
        State.Account bob = account("8613900400402", "Bob", "bob_0402");
        befriend(ann, bob);
        launch = openAs(ann);
        launch.findViewById(2).performClick();
        RecyclerView list = (RecyclerView) launch.findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> texts(list, R.id.tv_name).contains("Bob"));
        // Before the remark is set, Bob is the only name in the list.
        assertEquals(java.util.Arrays.asList("Bob"), texts(list, R.id.tv_name));
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("user_id", bob.id);
        // Presenting ProfileActivity for a user ends with UserDeatilNewActivity on top, and its
        // remark row leads to the input screen.
        launch.presentFragment(new org.telegram.ui.ProfileActivity(args));
        assertTrue(top() instanceof UserDeatilNewActivity);
        view(R.id.ll_mark).performClick();
        assertTrue(top() instanceof InputInfoActivity);
        ((TextView) view(R.id.et_nick_name)).setText("Bobby");
        view(R.id.base_ll_right).performClick();
        // Saving leaves the input screen, and the list then shows the remark in place of the first
        // name.
        TestServer.waitUntil(() -> !(top() instanceof InputInfoActivity));
        TestServer.waitUntil(() -> texts(list, R.id.tv_name).contains("Bobby"));
        // contains compares whole entries, so Bobby does not count as Bob here.
        assertFalse(texts(list, R.id.tv_name).contains("Bob"));

        // a tap opens the chat; Back from it returns to the tabs
        top().finishFragment();
        java.util.ArrayList<View> name = new java.util.ArrayList<>();
        list.findViewsWithText(name, "Bobby", View.FIND_VIEWS_WITH_TEXT);
        View row = name.get(0);
        // The name text itself has no click listener, so the loop climbs to the first ancestor
        // that handles the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(top() instanceof org.telegram.ui.ChatActivity);
        launch.onBackPressed();
        assertTrue(top() instanceof org.telegram.ui.MainTabsActivity);
    }

    @Test
    public void inviteBySharingSendsTheServersText() throws Exception {
        State.Account ann = account("8613900400501", "Ann", "ann_0501");
        launch = openAs(ann);
        // The invite text is fetched from the server, so the test waits until it includes the
        // account's username before sharing.
        TestServer.waitUntil(() -> ContactsController.getInstance().getInviteText(0, true).contains("ann_0501"));
        launch.presentFragment(new AddContactActivity());
        view(R.id.ll_share).performClick();
        // Sharing starts a chooser whose wrapped intent carries the invite text in EXTRA_TEXT.
        android.content.Intent chooser = shadowOf(launch).getNextStartedActivity();
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("Ann invites you to chat"));
    }

    @Test
    public void thePickerReturnsTheTappedFriend() throws Exception {
        State.Account ann = account("8613900401101", "Ann", "ann_1101");
        State.Account bob = account("8613900401102", "Bob", "bob_1102");
        befriend(ann, bob);
        launch = openAs(ann);
        // The picker is opened only after the client knows Bob as a friend, so he is listed.
        TestServer.waitUntil(() -> ContactsController.getInstance().isFriend(bob.id));
        java.util.List<Integer> picked = new java.util.ArrayList<>();
        ContactsActivity picker = new ContactsActivity(new android.os.Bundle());
        picker.setDelegate((users, user, param, fragment) -> picked.add(user.id));
        launch.presentFragment(picker);
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        TestServer.waitUntil(() -> texts(list, R.id.tv_name).contains("Bob"));
        // Each named row comes after another child in the list, so the name at index i is child
        // 2*i+1; Bob as the first name is child 1.
        list.getChildAt(texts(list, R.id.tv_name).indexOf("Bob") * 2 + 1).performClick();
        assertEquals(java.util.Arrays.asList(bob.id), picked);
        // The delegate gets exactly the tapped user, and the picker closes itself after the pick.
        assertFalse(top() instanceof ContactsActivity);
    }

    public static android.os.Bundle searchArgs() {
        // User search mode, with replace_title set to true.
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("type", SearchActivity.TYPE_SEARCH_USER);
        args.putBoolean("replace_title", true);
        return args;
    }
}
