/*
 * Checks with two accounts that privacy switches changed in the app change how the server answers
 * friend requests. B is logged into the app and taps through to the privacy screens. A is a second
 * session on the stub server. apply sends A's request to B by a given way and returns the state
 * the server answers. Each step polls apply because a switch change reaches the server only after
 * the tap.
 */
package org.telegram.ui.ui_v3.yalong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSONObject;

import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.LaunchActivity;

import stubserver.State;
import stubserver.TestServer;

/**
 * Friend-adding privacy, set on the screens of B: a way that B closes refuses A's request by that
 * way; with "need verification" off, A's request by an open way makes them friends at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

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
    public void privacySettingsRuleOthersRequests() throws Exception {
        State.Account b = TestServer.loginAs("8613800000704", "Bea");
        String a = TestServer.otherDevice("8613800000705", "Abe");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        launch.findViewById(R.id.ll_setting).performClick();
        launch.findViewById(R.id.ll_privacy).performClick();
        SwitchView verify = launch.findViewById(R.id.switch_add_me_verify);
        // The switch takes its value from the server, so the test waits until it shows opened
        // before tapping anything.
        TestServer.waitUntil(verify::isOpened);

        launch.findViewById(R.id.ll_add_my_way).performClick();
        SwitchView phone = launch.findViewById(R.id.switch_phone_num);
        TestServer.waitUntil(phone::isOpened);
        phone.performClick();
        assertFalse(phone.isOpened());
        // Each poll sends a fresh request by way 2, so several requests can reach the server
        // before it answers 5.
        TestServer.waitUntil(() -> apply(a, b.id, 2) == 5);
        launch.onBackPressed();

        // After going back, the test is on the privacy screen again, where verification is
        // switched off.
        verify.performClick();
        assertFalse(verify.isOpened());
        TestServer.waitUntil(() -> apply(a, b.id, 3) == 99);
        assertEquals(2, apply(a, b.id, 3));
    }

    /** A's friend request to user by way: the TL_IntResult state. */
    private static int apply(String session, int user, int way) {
        // The body carries the peer, a reason and the way as reason_type. Any failure of send,
        // including a reply without a data object, is rethrown as an AssertionError, so apply
        // declares no checked exception.
        JSONObject data = new JSONObject();
        data.put("peer_uid", user);
        data.put("reason", "hi");
        data.put("reason_type", way);
        try {
            return TestServer.send(session, "TL_ApplyAddFriend", data).getJSONObject("data").getIntValue("state");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
