/*
 * Drives the group profile screen under Robolectric against an in-process stub server, and checks
 * each owner action by polling the server's Group record rather than the screen. The server starts
 * once for the class. setUp makes Ann, Bea and a group built by GroupsTest.group before each test,
 * and tearDown logs out. Most tests open the profile through profile(), which waits until the
 * manage row shows, then click rows, confirm dialogs and wait on server state with
 * TestServer.waitUntil. Other tests push a screen directly with the group id in a Bundle, or call
 * the server as a given account to see what it accepts.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.MainTabsActivity;
import org.telegram.ui.ui_v3.EditGroupInfoActivity;
import org.telegram.ui.ui_v3.GroupsTest;
import org.telegram.ui.ui_v3.report.SelectContactActivity;

import ch.ielse.view.SwitchView;
import stubserver.Group;
import stubserver.State;
import stubserver.TestServer;

/** The group profile and what its owner manages there: name, notice, admins, join approvals, transfer, upgrade. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {

    /**
     * Ann, Bea and their group are rebuilt in setUp for each test, and some tests replace group
     * with one of their own.
     */
    private State.Account a;
    private State.Account b;
    private Group group;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.bindPermissionBridge();
        a = GroupsTest.account("Ann");
        b = GroupsTest.account("Bea");
        group = GroupsTest.group(a, a, b);
    }

    @After
    public void tearDown() {
        TestServer.logout();
    }

    /**
     * Returns only after the manage row is visible, which the owner tests need before they click
     * into it; memberProfile is used where that row is not waited for.
     */
    private LaunchActivity profile() throws Exception {
        LaunchActivity launch = memberProfile();
        TestServer.waitUntil(() -> view(launch, R.id.ll_group_manger).getVisibility() == android.view.View.VISIBLE);
        return launch;
    }

    /**
     * Goes through the main tabs first, so the activity's tab pages exist before the profile
     * fragment is pushed on top with the group's chat_id.
     */
    private LaunchActivity memberProfile() throws Exception {
        LaunchActivity launch = GroupsTest.launch();
        launch.findViewById(2).performClick(); // the contacts tab page is made, then left
        launch.findViewById(1).performClick();
        Bundle args = new Bundle();
        args.putInt("chat_id", group.id);
        launch.presentFragment(new GroupDeatilNewActivity(args));
        return launch;
    }

    /**
     * Searches only the top fragment's view, so after each navigation the same id resolves in the
     * new screen; the result is cast to whatever the caller assigns, so a wrong type fails with a
     * ClassCastException.
     */
    private static <T extends android.view.View> T view(LaunchActivity launch, int id) {
        return launch.getLastFragment().getFragmentView().findViewById(id);
    }

    @Test
    public void profileShowsNameNoticeAndMembers() throws Exception {
        // The notice is posted as Ann before the profile opens, so the screen has to load it
        // rather than have it pushed.
        GroupsTest.api(a, 10300, "{\"peer_id\":\"" + group.id + "\",\"notice\":\"Lunch at noon\"}");
        LaunchActivity launch = profile();
        TextView notice = view(launch, R.id.tv_group_notify);
        TestServer.waitUntil(() -> "Lunch at noon".equals(notice.getText().toString()));
        assertEquals("Team Ann", ((TextView) view(launch, R.id.tv_group_titles)).getText().toString());
        RecyclerView members = view(launch, R.id.recyclerView);
        // A null adapter or a different count keeps it polling, since the list fills only after
        // the group's data arrives.
        TestServer.waitUntil(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 4);
    }

    /**
     * The screen is fixed at 360 by 640 dp, and the reachability checks below are judged in that
     * size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void everyRowOfTheProfileCanBeReachedAndAMemberCellOpensTheMember() throws Exception {
        GroupsTest.api(a, 10300, "{\"peer_id\":\"" + group.id + "\",\"notice\":\"Lunch at noon\"}");
        LaunchActivity launch = profile();
        RecyclerView members = view(launch, R.id.recyclerView);
        // Waits for four attached child views, not just the adapter count, because the rows are
        // then searched and clicked as views.
        TestServer.waitUntil(() -> members.getChildCount() == 4);
        for (int id : new int[]{R.id.ll_group_notify, R.id.ll_go_to_report, R.id.ll_del_history, R.id.ll_del, R.id.recyclerView}) {
            assertTrue(TestServer.reachable(view(launch, id)));
        }
        for (int i = 0; i < members.getChildCount(); i++) {
            // Only the row whose name text is Bea is checked and clicked; if none matches, the
            // final assertion fails because no member screen was pushed.
            if ("Bea".contentEquals(((TextView) members.getChildAt(i).findViewById(R.id.tv_member_name)).getText())) {
                assertTrue(TestServer.reachable(members.getChildAt(i)));
                members.getChildAt(i).performClick();
            }
        }
        assertTrue(launch.getLastFragment() instanceof UserDeatilNewActivity);
    }

    @Test
    public void ownerEditsNameAndNotice() throws Exception {
        LaunchActivity launch = profile();
        // The click is repeated on each poll until the edit screen is on top, since the row may
        // not answer before the profile has loaded.
        TestServer.waitUntil(() -> view(launch, R.id.ll_group_titles).performClick() && launch.getLastFragment() instanceof EditGroupInfoActivity);
        ((EditText) view(launch, R.id.et_input)).setText("Hikers");
        // The top fragment's right-hand action saves, and the test then waits on the server's
        // group title, not on the screen.
        launch.getLastFragment().onRightClick(null);
        TestServer.waitUntil(() -> "Hikers".equals(group.title));
        // The profile must be on top again after the save, because view() searches only the top
        // fragment for the notice row.
        view(launch, R.id.ll_group_notify).performClick();
        ((EditText) view(launch, R.id.et_input_info)).setText("Meet at 8");
        launch.getLastFragment().onRightClick(null);
        TestServer.waitUntil(() -> "Meet at 8".equals(group.notice));
    }

    @Test
    public void ownerMakesAMemberAdmin() throws Exception {
        LaunchActivity launch = profile();
        // Manage, then the set-admin row, opens a contact picker, and tapping Bea there is enough
        // to make her an admin on the server.
        view(launch, R.id.ll_group_manger).performClick();
        view(launch, R.id.ll_set_mannager).performClick();
        assertTrue(launch.getLastFragment() instanceof SelectContactActivity);
        GroupsTest.tapRow(view(launch, R.id.recyclerView), "Bea");
        TestServer.waitUntil(() -> group.admins.contains(b.id));
    }

    @Test
    public void joinRequestWaitsForVerificationAndTheOwnerApprovesIt() throws Exception {
        // Cal has an account but is not in the group.
        State.Account c = GroupsTest.account("Cal");
        LaunchActivity launch = profile();
        view(launch, R.id.ll_group_manger).performClick();
        SwitchView verify = view(launch, R.id.sv_group_inv_confirm);
        // Waits for the switch to show off, so the click below turns verification on rather than
        // racing the loaded value.
        TestServer.waitUntil(() -> !verify.isOpened());
        verify.performClick();
        TestServer.waitUntil(() -> group.inviteConfirm);
        JSONObject data = new JSONObject();
        data.put("chat_id", group.id);
        // Ann exports the group's invite link through the TL call.
        String link = GroupsTest.as(a, "TL_messages_exportChatInvite", data).getJSONObject("data").getString("link");
        // Cal applies with the part of the link after its last slash, e.g. a link ending in /abc
        // gives abc, with the reason Hi.
        GroupsTest.api(c, 10304, "{\"peer_id\":0,\"invita_code\":\"" + link.substring(link.lastIndexOf('/') + 1) + "\",\"intive_type\":2,\"reason\":\"Hi\"}");
        // With verification on, the request alone must not add Cal.
        assertFalse(group.members.containsKey(c.id));
        view(launch, R.id.ll_group_join_check).performClick();
        assertTrue(launch.getLastFragment() instanceof GroupJoinCheckActivity);
        // The right-hand button is waited for until it is visible, then pressed and its dialog
        // confirmed.
        TestServer.waitUntil(() -> view(launch, R.id.base_ll_right).getVisibility() == android.view.View.VISIBLE);
        launch.getLastFragment().onRightClick(null);
        GroupsTest.confirm();
        TestServer.waitUntil(() -> group.members.containsKey(c.id));
    }

    @Test
    public void ownerApprovesASingleRequestFromTheChat() throws Exception {
        State.Account c = GroupsTest.account("Cal");
        // Turns verification on directly in server state instead of through the switch.
        group.inviteConfirm = true;
        // Bea asks to invite Cal, so the request comes from a member and not from Cal.
        GroupsTest.api(b, 10304, "{\"peer_id\":" + group.id + ",\"intive_type\":1,\"reason\":\"friend\",\"user_ids\":[" + c.id + "]}");
        LaunchActivity launch = GroupsTest.launch();
        Bundle args = new Bundle();
        args.putInt("chat_id", group.id);
        // The chat is opened instead of the profile, because the request shows there as a notice.
        launch.presentFragment(new org.telegram.ui.ChatActivity(args));
        java.util.ArrayList<android.view.View> notice = new java.util.ArrayList<>();
        // the owner's notice links to the request once the chat knows its roles (the group's full info)
        TestServer.waitUntil(() -> {
            // findViewsWithText adds to the list on each poll, so notice may hold duplicates; only
            // its first entry is used.
            launch.getWindow().getDecorView().findViewsWithText(notice, "Bea wants to invite 1 member(s) to the group.", android.view.View.FIND_VIEWS_WITH_TEXT);
            // The text counts as linked only if it is Spanned and has a ClickableSpan within its
            // first 1000 characters.
            return !notice.isEmpty() && ((TextView) notice.get(0)).getText() instanceof android.text.Spanned
                    && ((android.text.Spanned) ((TextView) notice.get(0)).getText()).getSpans(0, 1000, android.text.style.ClickableSpan.class).length > 0;
        });
        android.text.Spanned text = (android.text.Spanned) ((TextView) notice.get(0)).getText();
        // Calls the first ClickableSpan's onClick with the notice view, as a tap on the link
        // would.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(notice.get(0));
        assertTrue(launch.getLastFragment() instanceof GroupJoinActivity);
        TextView reason = view(launch, R.id.tv_reason);
        // The request's reason, friend, is loaded into the screen asynchronously.
        TestServer.waitUntil(() -> reason.getText().toString().contains("friend"));
        view(launch, R.id.tv_next).performClick();
        TestServer.waitUntil(() -> group.members.containsKey(c.id));
    }

    @Test
    public void ownerTransfersTheGroup() throws Exception {
        LaunchActivity launch = profile();
        view(launch, R.id.ll_group_manger).performClick();
        // The transfer row leads to a picker; after Bea is chosen, the right-hand action and a
        // confirm dialog hand the group over, which shows as creator becoming Bea's id.
        view(launch, R.id.ll_group_onwer_to_other).performClick();
        GroupsTest.tapRow(view(launch, R.id.recyclerView), "Bea");
        launch.getLastFragment().onRightClick(null);
        GroupsTest.confirm();
        TestServer.waitUntil(() -> group.creator == b.id);
    }

    @Test
    public void ownerUpgradesToSupergroup() throws Exception {
        LaunchActivity launch = GroupsTest.launch();
        Bundle args = new Bundle();
        args.putInt("chat_id", group.id);
        // The upgrade screen is pushed directly with the group's id.
        launch.presentFragment(new UpSuperGroupActivity(args));
        view(launch, R.id.tv_login_out).performClick();
        GroupsTest.confirm();
        // Both the server record and the client's cached chat must report megagroup, so the client
        // has to have received the change.
        TestServer.waitUntil(() -> group.megagroup && MessagesController.getInstance().getChat(group.id).megagroup);
    }

    @Test
    public void onlyTheOwnerAndAdminsManage() throws Exception {
        // Bea logs in, and the cache is cleared and dialogs reloaded so MessagesController holds
        // what Bea's session returns.
        TestServer.loginAs(b.phone, b.first_name);
        MessagesController.getInstance().cleanup();
        MessagesController.getInstance().loadDialogs(0, 100);
        LaunchActivity launch = GroupsTest.launch();
        launch.presentFragment(new org.telegram.ui.ui_v3.GroupAdminActivity());
        // Waits until the joined-groups tab exists, has a view and lists exactly one group.
        TestServer.waitUntil(() -> GroupsTest.tab(launch, org.telegram.ui.ui_v3.GroupAllFragment.TYPE_JOIN_GROUP) != null
                && GroupsTest.tab(launch, org.telegram.ui.ui_v3.GroupAllFragment.TYPE_JOIN_GROUP).getView() != null
                && ((RecyclerView) GroupsTest.tab(launch, org.telegram.ui.ui_v3.GroupAllFragment.TYPE_JOIN_GROUP).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        Bundle args = new Bundle();
        args.putInt("chat_id", group.id);
        launch.presentFragment(new GroupDeatilNewActivity(args));
        TextView title = view(launch, R.id.tv_group_titles);
        // The full chat info must be loaded before the manage row's visibility is judged, since
        // the title could show earlier.
        TestServer.waitUntil(() -> MessagesController.getInstance().getChatFull(group.id) != null && "Team Ann".equals(title.getText().toString()));
        assertEquals(android.view.View.GONE, view(launch, R.id.ll_group_manger).getVisibility());
        // For Bea, still a plain member here, the title row opens nothing and the profile stays on
        // top.
        view(launch, R.id.ll_group_titles).performClick();
        assertTrue(launch.getLastFragment() instanceof GroupDeatilNewActivity);
        String notice = "{\"peer_id\":\"" + group.id + "\",\"notice\":\"x\"}";
        // The same notice call that worked for Ann returns code 403 for Bea.
        assertEquals(403, GroupsTest.api(b, 10300, notice).getIntValue("code"));
        JSONObject data = JSONObject.parseObject("{\"chat_id\":" + group.id + ",\"is_admin\":true,\"user_id\":{\"type\":\"TL_inputUser\",\"data\":{\"user_id\":" + b.id + "}}}");
        // Ann makes Bea an admin through the TL call, and the notice call then returns code 1.
        GroupsTest.as(a, "TL_messages_editChatAdmin", data);
        assertEquals(1, GroupsTest.api(b, 10300, notice).getIntValue("code"));
        // Even as admin, Bea gets 403 from this call naming herself and 400 from the one that
        // lists Ann in add_user_ids.
        assertEquals(403, GroupsTest.api(b, 10308, "{\"peer_id\":" + group.id + ",\"user_id\":" + b.id + "}").getIntValue("code"));
        assertEquals(400, GroupsTest.api(b, 10302, "{\"peer_id\":\"" + group.id + "\",\"user_opera\":{\"banned_time_type\":1,\"add_user_ids\":[\"" + a.id + "\"]}}").getIntValue("code"));
    }

    @Test
    public void ownerLeftAloneDissolvesTheGroup() throws Exception {
        JSONObject leave = JSONObject.parseObject("{\"chat_id\":" + group.id + ",\"user_id\":{\"type\":\"TL_inputUser\",\"data\":{\"user_id\":" + b.id + "}}}");
        // Bea leaves first through the TL call, so Ann is the only member when she deletes.
        GroupsTest.as(b, "TL_messages_deleteChatUser", leave);
        assertFalse(group.members.containsKey(b.id));
        LaunchActivity launch = profile();
        view(launch, R.id.ll_del).performClick();
        GroupsTest.confirm();
        // The dialog is looked up by the negated group id; it must be gone from the client as well
        // as deactivated on the server.
        TestServer.waitUntil(() -> group.deactivated && MessagesController.getInstance().byDialogsId(-group.id) == null);
        assertTabsWork(launch);
    }

    @Test
    public void memberLeavesFromTheProfile() throws Exception {
        // Replaces the setUp group before the profile opens; memberProfile is used because this
        // test does not wait for the manage row.
        group = GroupsTest.group(a, b, b);
        LaunchActivity launch = memberProfile();
        // the Delete row answers once the profile has the group's full info
        TestServer.waitUntil(() -> {
            // Each poll clicks again until an alert dialog exists.
            view(launch, R.id.ll_del).performClick();
            return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        GroupsTest.confirm();
        // Bea is gone but the group is not deactivated, unlike the owner's delete above.
        TestServer.waitUntil(() -> !group.members.containsKey(b.id) && !group.deactivated);
        assertTabsWork(launch);
    }

    /** Back on the main tabs after leaving a group, the contacts tab and the chats tab show their pages. */
    private static void assertTabsWork(LaunchActivity launch) throws Exception {
        // Leaving pops back to the main tabs; the tab with view id 2 shows the new-friend row and
        // the tab with id 1 hides it.
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof MainTabsActivity);
        launch.findViewById(2).performClick();
        assertTrue(launch.findViewById(R.id.ll_new_friend).isShown());
        launch.findViewById(1).performClick();
        assertFalse(launch.findViewById(R.id.ll_new_friend).isShown());
    }

    @Test
    public void ownerRemovesAMember() throws Exception {
        LaunchActivity launch = profile();
        // The see-more row opens the member picker.
        view(launch, R.id.ll_look_more).performClick();
        assertTrue(launch.getLastFragment() instanceof SelectContactActivity);
        // The right-hand action is pressed once before a row is picked and once after, and then
        // the dialog is confirmed.
        launch.getLastFragment().onRightClick(null);
        GroupsTest.tapRow(view(launch, R.id.recyclerView), "Bea");
        launch.getLastFragment().onRightClick(null);
        GroupsTest.confirm();
        TestServer.waitUntil(() -> !group.members.containsKey(b.id));
    }

    @Test
    public void ownerRemovesAMemberOfASupergroupAndTheListKeepsItsRows() throws Exception {
        State.Account c = GroupsTest.account("Cy");
        group = GroupsTest.group(a, a, b, c);
        JSONObject data = new JSONObject();
        data.put("chat_id", group.id);
        // Ann migrates the group, and dialogs are reloaded until the client sees a megagroup,
        // before the profile opens.
        GroupsTest.as(a, "TL_messages_migrateChat", data);
        MessagesController.getInstance().loadDialogs(0, 100);
        TestServer.waitUntil(() -> MessagesController.getInstance().getChat(group.id) != null && MessagesController.getInstance().getChat(group.id).megagroup);
        LaunchActivity launch = profile();
        view(launch, R.id.ll_look_more).performClick();
        assertTrue(launch.getLastFragment() instanceof SelectContactActivity);
        launch.getLastFragment().onRightClick(null);
        // The list is held from before the removal, so its adapter can be counted after the screen
        // updates.
        RecyclerView members = view(launch, R.id.recyclerView);
        GroupsTest.tapRow(members, "Bea");
        launch.getLastFragment().onRightClick(null);
        GroupsTest.confirm();
        TestServer.waitUntil(() -> !group.members.containsKey(b.id));
        assertEquals(2, members.getAdapter().getItemCount()); // Ann and Cy, with no letter header
    }
}
