package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ui_v3.videomeeting.VoipCallBase;

import stubserver.State;
import stubserver.TestServer;

/**
 * One-to-one calls: the call button of a chat, the server passing the call and its WebRTC
 * signalling between the two sides, and the call screen. The WebRTC library's native part can't
 * load here, so no offer is ever made locally: the offers here come from the other device.
 */
@RunWith(RobolectricTestRunner.class)
public class VoIPCallTest {

    private final java.util.List<String> devices = new java.util.ArrayList<>();
    private ServiceController<VoIPService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        for (String device : devices) {
            TestServer.send(device, "TL_auth_logOut", new JSONObject());
        }
        ConnectionsManager.getInstance().setUserId(0);
        TestServer.logout();
    }

    @Test
    public void callFromChatRingsTheOtherClient() throws Exception {
        device("8613900001001", "Bea");
        State.Account b = account("8613900001001");
        int bPts = pts(b);
        State.Account a = TestServer.loginAs("8613900001002", "Al");
        openChat(b).performClick();
        Intent outgoing = startedCall();
        assertEquals(b.id, outgoing.getIntExtra("user_id", 0));
        assertTrue(outgoing.getBooleanExtra("is_outgoing", false));
        assertTrue(VoipCallBase.getInstance().isSingle());

        // B's client, online since before the call, is this app now.
        service = null;
        TestServer.loginOnline(b, bPts);
        Intent incoming = startedCall();
        assertEquals(a.id, incoming.getIntExtra("user_id", 0));
        assertFalse(incoming.getBooleanExtra("is_outgoing", true));
        assertEquals(outgoing.getLongExtra("call_id", 0), incoming.getLongExtra("call_id", 1));
    }

    @Test
    public void callToAnOfflineOrBusyUserIsRefused() throws Exception {
        State state = state();
        synchronized (state) {
            state.newAccount("8613900001011").first_name = "Cy";
        }
        String d = device("8613900001012", "Di");
        device("8613900001013", "Ed");
        assertEquals("TL_phoneCallWaiting", requestCall(d, account("8613900001013")).getString("type"));
        TestServer.loginAs("8613900001014", "Fay");

        openChat(account("8613900001011")).performClick();
        TestServer.waitUntil(() -> "The user is not online".equals(ShadowToast.getTextOfLatestToast()));
        openChat(account("8613900001012")).performClick();
        TestServer.waitUntil(() -> "The user is in another call".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void signallingReachesOnlyTheOtherSideOfTheCall() throws Exception {
        String g = device("8613900001021", "Gus");
        String stranger = device("8613900001022", "Ivy");
        device("8613900001023", "Hal");
        State.Account h = account("8613900001023");
        JSONObject call = requestCall(g, h).getJSONObject("data");
        assertEquals("TL_boolFalse", offer(stranger, call, "v=0 stranger").getString("type"));
        assertEquals("TL_boolTrue", offer(g, call, "v=0 offer").getString("type"));

        // The offer comes in the same updates as the call, before the call's service runs.
        TestServer.loginOnline(h, 0);
        startedCall();
        TestServer.waitUntil(() -> VoipCallBase.getInstance().p2pWebRTCController(null, null).isPrepared());

        service.destroy();
        service = null;
        TestServer.waitUntil(() -> updatesOf(account("8613900001021")).contains("TL_phoneCallDiscarded"));
        assertFalse(VoipCallBase.getInstance().isSingle());
        assertEquals("TL_boolFalse", offer(g, call, "v=0 too late").getString("type"));
    }

    /** A session of the account on a device of its own, logged out after the test. */
    private String device(String phone, String name) throws Exception {
        devices.add(TestServer.otherDevice(phone, name));
        return devices.get(devices.size() - 1);
    }

    private static State.Account account(String phone) {
        State state = state();
        synchronized (state) {
            return state.accountsByPhone.get(phone);
        }
    }

    private static String updatesOf(State.Account account) {
        State state = state();
        synchronized (state) {
            return state.updatesAfter(account.id, 0).toString();
        }
    }

    private static State state() {
        try {
            return TestServer.state();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int pts(State.Account account) {
        State state = state();
        synchronized (state) {
            return state.pts(account.id);
        }
    }

    private static JSONObject requestCall(String session, State.Account to) throws Exception {
        JSONObject user = new JSONObject();
        user.put("type", "TL_inputUser");
        user.put("data", new JSONObject().fluentPut("user_id", to.id));
        return TestServer.send(session, "TL_phone_requestCall", new JSONObject().fluentPut("user_id", user));
    }

    private static JSONObject offer(String session, JSONObject call, String sdp) throws Exception {
        JSONObject peer = new JSONObject();
        peer.put("type", "TL_inputPhoneCall");
        peer.put("data", new JSONObject().fluentPut("id", call.getLongValue("id")).fluentPut("access_hash", call.getLongValue("access_hash")));
        return TestServer.send(session, "TL_phone_webRTCCreateOffer", new JSONObject().fluentPut("peer", peer).fluentPut("sdp", sdp));
    }

    /** Opens the chat with the user as the app does and returns its call button. */
    private static View openChat(State.Account with) {
        TLRPC.TL_user user = new TLRPC.TL_user();
        user.id = with.id;
        user.first_name = with.first_name;
        MessagesController.getInstance().putUser(user, true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("user_id", with.id);
        launch.presentFragment(new ChatActivity(args));
        return find(launch.getWindow().getDecorView(), "Call");
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the call service that the app started, as Android would, and checks its screen opened. */
    private Intent startedCall() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.waitUntil(() -> app.peekNextStartedService() != null);
        Intent intent = app.getNextStartedService();
        service = Robolectric.buildService(VoIPService.class, intent).create().startCommand(0, 1);
        Intent screen = app.getNextStartedActivity();
        while (!VoIPActivity.class.getName().equals(screen.getComponent().getClassName())) {
            screen = app.getNextStartedActivity();
        }
        ActivityController<VoIPActivity> shown = Robolectric.buildActivity(VoIPActivity.class, screen).setup();
        assertFalse(shown.get().isFinishing());
        shown.pause().stop().destroy();
        return intent;
    }
}
