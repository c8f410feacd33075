/*
 * Robolectric tests of the group screens: creating a group from the contacts picker, listing it
 * under my groups, muting one member or the whole group, and barring a member from red packets.
 * account() keeps each new account's session in sessions, so as() and api() can send requests as
 * that account while the app under test is logged in as someone else. group() creates a group from
 * the owner's session, then logs the app in and waits for the chat to load. management() opens the
 * group's settings, and open(), tapRow() and pickFirst() step through the screens. Tests then poll
 * the Group object that group() returns.
 */
package org.telegram.ui.ui_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.GroupCreateActivity;
import org.telegram.ui.LaunchActivity;

import stubserver.Group;
import stubserver.State;
import stubserver.TestServer;

/**
 * My groups, group creation from the contacts picker, mutes and red-packet bans; the helpers here
 * (accounts on devices of their own, a group made on the owner's device) serve GroupManageTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Counter behind account()'s phone numbers, which are 8613906 followed by the count padded to
     * five digits; the first is 861390600001, and no number repeats within a run.
     */
    private static final AtomicInteger phones = new AtomicInteger();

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

    /**
     * Session of each account made by account(), keyed by user id; as() looks the session up here,
     * so an account created any other way has no entry.
     */
    private static final java.util.Map<Integer, String> sessions = new java.util.HashMap<>();

    /** A new account, logged in on a device of its own. */
    public static State.Account account(String name) throws Exception {
        String phone = "8613906" + String.format("%05d", phones.incrementAndGet());
        // otherDevice returns the session string that as() later sends requests through.
        String session = TestServer.otherDevice(phone, name);
        // The account is read from the shared State while holding its lock, as every other State
        // access in these tests does.
        synchronized (TestServer.state()) {
            State.Account account = TestServer.state().accountsByPhone.get(phone);
            sessions.put(account.id, session);
            return account;
        }
    }

    /** The list's row that shows the text, or null. */
    static View child(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches if ChatsTest.text finds the text anywhere inside it; only the rows
            // currently attached to the list are searched.
            if (org.telegram.ui.ChatsTest.text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** What the account's own device asks of the server: a TL request, or a numbered call's "data". */
    public static JSONObject as(State.Account account, String type, JSONObject data) throws Exception {
        return TestServer.send(sessions.get(account.id), type, data);
    }

    public static JSONObject api(State.Account account, int code, String json) throws Exception {
        JSONObject data = new JSONObject();
        data.put("api_name", code);
        data.put("json", json);
        // The call's JSON travels as a string: the request puts it under json with api_name set to
        // code, and the reply's data.json string is parsed back into an object.
        return JSONObject.parseObject(as(account, "TL_NewApiObject", data).getJSONObject("data").getString("json"));
    }

    /** The group that owner made with the members on another device; the app, logged in as me, has loaded its dialogs. */
    public static Group group(State.Account owner, State.Account me, State.Account... members) throws Exception {
        JSONArray users = new JSONArray();
        for (State.Account member : members) {
            // Members are sent as TL_inputUser entries; the owner is not added here, so callers
            // pass only the other members.
            users.add(JSONObject.parseObject("{\"type\":\"TL_inputUser\",\"data\":{\"user_id\":" + member.id + "}}"));
        }
        JSONObject data = new JSONObject();
        data.put("title", "Team " + owner.first_name);
        data.put("users", users);
        // The new chat's id is taken from the first chat in the createChat reply's data.chats.
        int id = as(owner, "TL_messages_createChat", data).getJSONObject("data").getJSONArray("chats").getJSONObject(0).getJSONObject("data").getIntValue("id");
        // Only once the group exists does the app log in as me and load its dialogs; the method
        // then waits until MessagesController knows the chat.
        TestServer.loginAs(me.phone, me.first_name);
        MessagesController.getInstance().loadDialogs(0, 100);
        TestServer.waitUntil(() -> MessagesController.getInstance().getChat(id) != null);
        synchronized (TestServer.state()) {
            // This is the server's Group for the id, and tests below poll its fields for the
            // server's changes.
            return TestServer.state().groups.get(id);
        }
    }

    public static LaunchActivity launch() {
        // A new LaunchActivity that setup() has taken through create, start and resume.
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /** Taps the row of the list that shows the name, once the list shows it. */
    public static void tapRow(RecyclerView list, String name) throws Exception {
        // Waits until the lookup finds the row, then looks it up again to tap it.
        TestServer.waitUntil(() -> row(list, name) != null);
        row(list, name).performClick();
    }

    private static View row(RecyclerView list, String name) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView attach its rows as
        // children, which a list that was never laid out lacks.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.equals(text.getText().toString())) {
                // The row's ll_container gets the tap when the row has one; otherwise the row
                // itself does.
                View container = list.getChildAt(i).findViewById(R.id.ll_container);
                return container != null ? container : list.getChildAt(i);
            }
        }
        return null;
    }

    /** Presses OK on the dialog that shows last. */
    public static void confirm() {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void createsAGroupFromTheContactsPickerAndListsItInMyGroups() throws Exception {
        State.Account b = account("Bea");
        State.Account a = account("Ann");
        synchronized (TestServer.state()) {
            // Friendship is written straight into the server State in both directions, so the
            // picker lists Bea.
            TestServer.state().friends.of(a.id).add(b.id);
            TestServer.state().friends.of(b.id).add(a.id);
        }
        TestServer.loginAs(a.phone, a.first_name);
        LaunchActivity launch = launch();
        launch.presentFragment(new GroupCreateActivity());
        RecyclerView list = launch.findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> child(list, "Bea") != null);
        // Selects Bea in the picker. onRightClick then confirms the selection, and the app is
        // expected to land on the new group's chat.
        child(list, "Bea").performClick();
        launch.getLastFragment().onRightClick(null);
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof ChatActivity);
        Group group;
        synchronized (TestServer.state()) {
            // The group is found by its creator. Bea must be a member and must hold exactly one
            // dialog for it, a group's dialog id being minus the group id.
            group = TestServer.state().groups.values().stream().filter(g -> g.creator == a.id).findFirst().get();
            assertTrue(group.members.containsKey(b.id));
            assertEquals(1, TestServer.state().chats.dialogs(b.id).stream().filter(d -> d.id == -group.id).count());
        }
        launch.presentFragment(new GroupAdminActivity());
        TestServer.waitUntil(() -> tab(launch, GroupAllFragment.TYPE_MY_GROUP) != null);
        // The my-groups tab must list this group first, and the joined-groups tab must be empty.
        assertEquals(-group.id, tab(launch, GroupAllFragment.TYPE_MY_GROUP).list.get(0).id);
        assertTrue(tab(launch, GroupAllFragment.TYPE_JOIN_GROUP).list.isEmpty());

        // opened again, it shows its pages
        launch.getLastFragment().finishFragment();
        launch.presentFragment(new GroupAdminActivity());
        // After the screen is finished and opened again, the tab must again have a view that is
        // shown, not just exist.
        TestServer.waitUntil(() -> tab(launch, GroupAllFragment.TYPE_MY_GROUP) != null && tab(launch, GroupAllFragment.TYPE_MY_GROUP).getView() != null
                && tab(launch, GroupAllFragment.TYPE_MY_GROUP).getView().isShown());
    }

    /** The group's management screen, opened from its profile as its owner does. */
    static LaunchActivity management(Group group) throws Exception {
        LaunchActivity launch = launch();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("chat_id", group.id);
        launch.presentFragment(new org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.GroupDeatilNewActivity(args));
        // The click waits until the manage entry becomes visible.
        View manage = launch.findViewById(R.id.ll_group_manger);
        TestServer.waitUntil(() -> manage.getVisibility() == View.VISIBLE);
        manage.performClick();
        return launch;
    }

    /** Taps an entry until the screen it opens shows. */
    static void open(LaunchActivity launch, int id, Class<?> screen) throws Exception {
        // The tap sits inside the polled condition, so it repeats on each poll until a click is
        // handled and the expected screen is on top; && skips the class check whenever
        // performClick returns false.
        TestServer.waitUntil(() -> launch.getLastFragment().getFragmentView().findViewById(id).performClick() && screen.isInstance(launch.getLastFragment()));
    }

    /** Picks the first choice of the picker that shows. */
    static void pickFirst(LaunchActivity launch) {
        // Presses the view in the latest dialog whose text is the platform's OK string, which
        // accepts the choice the picker currently shows.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(ok, launch.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
    }

    @Test
    public void ownerMutesAMemberWhoseMessageIsThenRefused() throws Exception {
        State.Account a = account("Ann");
        State.Account b = account("Bea");
        Group group = group(a, a, b);
        LaunchActivity launch = management(group);
        // Goes to the mute list, then on to its member picker.
        open(launch, R.id.ll_nosay_all, NoSpeakActivity.class);
        open(launch, R.id.iv_add_user, org.telegram.ui.ui_v3.report.SelectContactActivity.class);
        tapRow(launch.findViewById(R.id.recyclerView), "Bea");
        launch.getLastFragment().onRightClick(null);
        // A picker follows the confirm, and its current choice is accepted with OK.
        pickFirst(launch);
        // Polls the server's Group until Bea's mute is recorded.
        TestServer.waitUntil(() -> group.mutes.containsKey(b.id));
        assertTrue(launch.getLastFragment() instanceof NoSpeakActivity);
        JSONObject message = new JSONObject();
        message.put("peer", JSONObject.parseObject("{\"type\":\"TL_peerChat\",\"data\":{\"chat_id\":" + group.id + "}}"));
        message.put("message", "hello");
        // Bea, sending from her own session, is refused with CHAT_WRITE_FORBIDDEN.
        assertEquals("CHAT_WRITE_FORBIDDEN", as(b, "TL_messages_sendMessage", message).getJSONObject("error").getString("text"));
        View all = launch.findViewById(R.id.sv_nosay_all);
        // The all-mute switch is toggled by a touch-down event, not a click, and then another
        // picker is accepted.
        all.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        pickFirst(launch);
        // Finished once the server records a ban end time and the switch shows as on.
        TestServer.waitUntil(() -> group.chatBannedUntil > 0 && ((ch.ielse.view.SwitchView) all).isOpened());
        // the member's chat list tells who muted the group: its owner
        TestServer.loginOnline(b, 0);
        // A new LaunchActivity shows Bea's chat list, as the app has just been logged in as her.
        View chats = launch().getWindow().getDecorView();
        String tip = launch.getString(R.string.admin_baned_all_nosay, launch.getString(R.string.ChannelCreator));
        TestServer.waitUntil(() -> org.telegram.ui.ChatsTest.text(chats, tip) != null);
    }

    @Test
    public void ownerBansAMemberFromGrabbingRedPackets() throws Exception {
        State.Account a = account("Ann");
        State.Account b = account("Bea");
        Group group = group(a, a, b);
        JSONObject data = new JSONObject();
        data.put("chat_id", group.id);
        // Migration must make the app see the chat as a megagroup, so the dialogs are reloaded and
        // polled for that flag before the ban screen is opened.
        as(a, "TL_messages_migrateChat", data);
        MessagesController.getInstance().loadDialogs(0, 100);
        TestServer.waitUntil(() -> MessagesController.getInstance().getChat(group.id).megagroup);
        LaunchActivity launch = management(group);
        open(launch, R.id.ll_stop_rp, BanGetRpActivity.class);
        open(launch, R.id.iv_add_user, org.telegram.ui.ui_v3.report.SelectContactActivity.class);
        tapRow(launch.findViewById(R.id.recyclerView), "Bea");
        // No picker follows here, so the confirm alone must add Bea to rpBans.
        launch.getLastFragment().onRightClick(null);
        TestServer.waitUntil(() -> group.rpBans.contains(b.id));
        assertTrue(launch.getLastFragment() instanceof BanGetRpActivity);
    }

    public static GroupAllFragment tab(LaunchActivity launch, int type) {
        // Looks among the activity's support fragments for the GroupAllFragment of that type; it
        // returns null until one exists, and callers poll for it.
        for (androidx.fragment.app.Fragment fragment : launch.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupAllFragment && ((GroupAllFragment) fragment).type == type) {
                return (GroupAllFragment) fragment;
            }
        }
        return null;
    }
}
