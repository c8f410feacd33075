/*
 * Robolectric tests that check what the app's contact screens accept or show: a friend request, a
 * user search and the new-friends inbox. Accounts are made and befriended through ContactsJobsTest
 * helpers, and the app is opened as one of them. Screens are presented on LaunchActivity and
 * tapped, and results are awaited as toasts, dialogs or list texts before the server's State is
 * read. The server starts once for the class, each test binds the permission bridge first and logs
 * out after, and every test uses phone numbers of its own.
 */
package org.telegram.ui.ui_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.LaunchActivity;

import stubserver.Friends;
import stubserver.State;
import stubserver.TestServer;

/** The rules under the friend jobs: whom a request may go to, what a search finds, the inbox's days. */
@RunWith(RobolectricTestRunner.class)
public class ContactsRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so every test here works against the same server State.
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

    /**
     * Collects the text of every TextView in the tree under view, depth first, with a parent's own
     * text before its children's; a view that is not a TextView adds nothing itself.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The type check sits in the loop condition, so a leaf view never enters the loop and no
        // cast is tried on it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Presents the request screen for userId and presses its base_ll_right view; getLastFragment
     * is the screen just presented, so the click lands on it.
     */
    private static void apply(LaunchActivity launch, int userId) {
        launch.presentFragment(new ApplyContactsActivity(ApplyContactsActivity.initBundle(ApplyContactsActivity.ADD_TYPE_PHONE, userId, "")));
        launch.getLastFragment().getFragmentView().findViewById(R.id.base_ll_right).performClick();
    }

    @Test
    public void aRequestToOneselfOrToAFriendIsRefused() throws Exception {
        State.Account ann = ContactsJobsTest.account("8613900400801", "Ann", "ann_0801");
        State.Account bob = ContactsJobsTest.account("8613900400802", "Bob", "bob_0802");
        ContactsJobsTest.befriend(ann, bob);
        LaunchActivity launch = ContactsJobsTest.openAs(ann);
        apply(launch, ann.id);
        // A request to oneself is expected to end in a toast whose text is exactly "Error".
        TestServer.waitUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        apply(launch, bob.id);
        String already = launch.getString(R.string.apply_friend_alerady_add);
        // Bob is already a friend, so the test awaits a dialog whose views carry the already-added
        // string, not a toast.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(already));
        // The refusal must also leave the server without any apply from Ann to Ann.
        assertTrue(TestServer.state().friends.applies.stream().noneMatch(a -> a.from == ann.id && a.to == ann.id));
    }

    @Test
    public void anUnknownPhoneFindsNoOneAndAnEmptySearchIsNotSent() throws Exception {
        LaunchActivity launch = ContactsJobsTest.openAs(ContactsJobsTest.account("8613900400901", "Ann", "ann_0901"));
        launch.presentFragment(new SearchActivity(ContactsJobsTest.searchArgs()));
        View screen = launch.getLastFragment().getFragmentView();
        ((TextView) screen.findViewById(R.id.et_input)).setText("8613900400999");
        // No account made here has this number, so the search is expected to report that no user
        // was found.
        screen.findViewById(R.id.tv_tips_search).performClick();
        String none = launch.getString(R.string.search_user_none);
        TestServer.waitUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        // The toast count after the first search is the baseline: a blank query must add nothing
        // to it.
        int toasts = ShadowToast.shownToastCount();
        ((TextView) screen.findViewById(R.id.et_input)).setText("   ");
        screen.findViewById(R.id.tv_tips_search).performClick();
        // Nothing is expected to appear, so waitUntil cannot be used; the sleep and the
        // main-looper idle give any posted reply time to show before the count is compared.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(launch.getLastFragment() instanceof SearchActivity);
    }

    @Test
    public void requestsAreGroupedByTheirDay() throws Exception {
        State.Account bob = ContactsJobsTest.account("8613900401001", "Bob", "bob_1001");
        // Days to move each request back by; the first stays today.
        int[] daysAgo = {0, 1, 5};
        State state = TestServer.state();
        for (int i = 0; i < daysAgo.length; i++) {
            // The senders get phones 8613900401002 to 8613900401004, one for each offset.
            State.Account from = ContactsJobsTest.account("861390040100" + (2 + i), "User" + i, "user_100" + (2 + i));
            ContactsJobsTest.send(from, "TL_ApplyAddFriend", "{\"peer_uid\":" + bob.id + ",\"reason\":\"hi\",\"reason_type\":2}");
            // The newest apply, the one just sent, is back-dated while holding the State lock.
            // Time is in seconds, so an offset of 5 subtracts 432000.
            synchronized (state) {
                Friends.Apply apply = state.friends.applies.get(state.friends.applies.size() - 1);
                apply.time -= daysAgo[i] * 86400L;
            }
        }
        LaunchActivity launch = ContactsJobsTest.openAs(bob);
        launch.presentFragment(new NewFriendActivity());
        RecyclerView list = launch.getLastFragment().getFragmentView().findViewById(R.id.recyclerView);
        // Six adapter items for the three requests; the header and name texts are read below.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        String days = LocaleController.formatString("", R.string.time_days);
        assertEquals(Arrays.asList(launch.getString(R.string.today_day), LocaleController.formatString("", R.string.time_time_ago, 1, days),
                LocaleController.formatString("", R.string.time_time_ago, 3, days)), ContactsJobsTest.texts(list, R.id.tv_name_header));
        // The names follow the order of the headers above, so the newest request comes first.
        assertEquals(Arrays.asList("User0", "User1", "User2"), ContactsJobsTest.texts(list, R.id.tv_name));
    }

    @Test
    public void anAppIdTooShortOrTakenIsRefused() throws Exception {
        // Bob holds the username bob_1302, which Ann then tries to take; Ann's own username starts
        // empty.
        ContactsJobsTest.account("8613900401302", "Bob", "bob_1302");
        LaunchActivity launch = ContactsJobsTest.openAs(ContactsJobsTest.account("8613900401301", "Ann", ""));
        Bundle args = new Bundle();
        args.putInt("type", InputInfoActivity.REQ_CODE_USER_NAME);
        launch.presentFragment(new InputInfoActivity(args));
        View screen = launch.getLastFragment().getFragmentView();
        ((TextView) screen.findViewById(R.id.et_nick_name)).setText("bob");
        screen.findViewById(R.id.base_ll_right).performClick();
        // This is asserted without waiting, so the app must show the refusal of "bob" at the
        // moment of the press.
        assertEquals(launch.getString(R.string.input_user_app_username), ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_nick_name)).setText("BOB_1302");
        // BOB_1302 differs from Bob's username only in case and is expected to be refused as
        // taken; more than a second passes before the second press.
        Thread.sleep(1100);
        screen.findViewById(R.id.base_ll_right).performClick();
        String taken = launch.getString(R.string.kexin_num_is_exist);
        TestServer.waitUntil(() -> taken.equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave Ann's username on the server empty.
        assertEquals("", TestServer.state().accountsByPhone.get("8613900401301").username);
    }
}
