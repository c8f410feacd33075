/*
 * Opens a user's profile under Robolectric as Ann and checks two actions against the stub server's
 * friend state: deleting a friend and blocking a user. Each test makes its own accounts with
 * distinct phone numbers, opens the app as Ann, pushes ProfileActivity with the user's id, and
 * confirms the alert dialog that follows. Server state is then read directly.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.ContactsController;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.ui_v3.ContactsJobsTest;

import stubserver.State;
import stubserver.TestServer;

/** A friend's profile: what it shows, and deleting the friend from it. */
@RunWith(RobolectricTestRunner.class)
public class UserDeatilNewActivityTest {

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

    @Test
    public void deleteFriendOnTheProfileRemovesItBothWays() throws Exception {
        State.Account ann = ContactsJobsTest.account("8613900400601", "Ann", "ann_0601");
        State.Account bob = ContactsJobsTest.account("8613900400602", "Bob", "bob_0602");
        ContactsJobsTest.befriend(ann, bob);
        LaunchActivity launch = ContactsJobsTest.openAs(ann);
        // The profile is opened only after the client counts Bob as a friend, so the delete row is
        // offered.
        TestServer.waitUntil(() -> ContactsController.getInstance().isFriend(bob.id));
        Bundle args = new Bundle();
        args.putInt("user_id", bob.id);
        // look_mode_all is passed, and the test then expects the delete row to be visible.
        args.putInt("look_mode", UserDeatilNewActivity.look_mode_all);
        launch.presentFragment(new ProfileActivity(args));
        View profile = launch.getLastFragment().getFragmentView();
        assertEquals("Bob", ((TextView) profile.findViewById(R.id.tv_full_name)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_to_del).getVisibility());
        // Clicking ll_del raises a dialog whose positive button is pressed on the next line.
        profile.findViewById(R.id.ll_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> !ContactsController.getInstance().isFriend(bob.id));
        // Checked on the server from Bob's side too, so the removal holds both ways.
        assertFalse(TestServer.state().friends.areFriends(bob.id, ann.id));
        // Bob was Ann's only contact, so the local list ends empty.
        assertTrue(ContactsController.getInstance().getContacts().isEmpty());
    }

    @Test
    public void aUserBlockedOnTheProfileCanSendNoRequest() throws Exception {
        State.Account ann = ContactsJobsTest.account("8613900401201", "Ann", "ann_1201");
        State.Account bob = ContactsJobsTest.account("8613900401202", "Bob", "bob_1202");
        LaunchActivity launch = ContactsJobsTest.openAs(ann);
        Bundle args = new Bundle();
        args.putInt("user_id", bob.id);
        launch.presentFragment(new ProfileActivity(args));
        launch.getLastFragment().getFragmentView().findViewById(R.id.sv_blacklist).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lookup throws while Ann has no blocked entry yet, e.g. a null set, so any exception
        // counts as not yet blocked.
        TestServer.waitUntil(() -> {
            try {
                return TestServer.state().friends.blocked.get(ann.id).contains(bob.id);
            } catch (Exception e) {
                return false;
            }
        });
        // Bob's friend request to Ann is expected to come back with state 4.
        assertEquals(4, ContactsJobsTest.send(bob, "TL_ApplyAddFriend", "{\"peer_uid\":" + ann.id + ",\"reason_type\":2}")
                .getJSONObject("data").getIntValue("state"));
    }
}
