/*
 * Runs one-to-one calls end to end under Robolectric. Each test creates accounts and extra device
 * sessions on the test server, logs the app in as one account, and plays the other phone by
 * sending its TL calls directly. startedCall takes the VoIPService the app started and the
 * VoIPActivity it opened and keeps them in fields, which tearDown closes before logging out every
 * session in devices. Assertions read server state under its lock through account, updatesOf and
 * signal, and read the call screen through statusText and find, with TestServer.waitUntil bridging
 * each asynchronous step.
 */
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
 * signalling between the two sides, and the call screen. The other side is another phone on the
 * server, which answers with its SDP and candidates as the app's own code would.
 */
@RunWith(RobolectricTestRunner.class)
public class VoIPCallTest {

    /** What the other phone's WebRTC gives: an SDP with its audio track and a host candidate. */
    private static final String SDP = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\na=sendrecv\r\na=msid:ARDAMS ARDAMSa0\r\n";
    private static final String CANDIDATE = "candidate:1 1 udp 2122260223 127.0.0.1 50999 typ host";

    /**
     * Session ids made by device(), kept so that tearDown can log each of them out after every
     * test.
     */
    private final java.util.List<String> devices = new java.util.ArrayList<>();
    /**
     * Set by startedCall; a test that stops the call itself destroys it and nulls the field so
     * tearDown does not destroy it a second time.
     */
    private ServiceController<VoIPService> service;
    private ActivityController<VoIPActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
    }

    /**
     * The screen is closed before the service is destroyed, then the other devices' sessions are
     * logged out, and the app's user id is reset to 0 so the next test starts signed out.
     */
    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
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
    public void callFromChatConnectsWithTheOtherPhoneAndHangsUpOnBoth() throws Exception {
        // The callee needs a device session of its own, because the server delivers the call to a
        // phone and that session answers for it.
        String bea = device("8613900001001", "Bea");
        State.Account b = account("8613900001001");
        // The app signs in as the caller, online from pts 0.
        TestServer.loginOnline(TestServer.loginAs("8613900001002", "Al"), 0);
        openChat(b).performClick();
        // The call button must start VoIPService with an intent that carries the callee's user_id
        // and is_outgoing, and the call screen opens in the single-call mode.
        Intent outgoing = startedCall();
        assertEquals(b.id, outgoing.getIntExtra("user_id", 0));
        assertTrue(outgoing.getBooleanExtra("is_outgoing", false));
        assertTrue(VoipCallBase.getInstance().isSingle());
        // Before any answer arrives, the status line reads Connecting.
        assertEquals("Connecting", statusText());

        // B's phone gets the call and the app's offer, made from its audio track, and answers it.
        TestServer.waitUntil(() -> signal(b, 1) != null);
        assertTrue(updatesOf(b).contains("TL_phoneCallRequested"));
        // The app's offer comes from its own media setup and carries a video section, even though
        // the answering SDP in the constant has only audio.
        assertTrue(signal(b, 1).getString("sdp").contains("m=video"));
        // The server's call id and access hash travel in the service intent's extras, so the
        // callee side can address the same call.
        JSONObject call = outgoingCall(outgoing);
        // Both the answer and the candidate from the callee's session are accepted, and their
        // replies are bool objects rather than errors.
        assertEquals("TL_boolTrue", sdp(bea, call, "TL_phone_webRTCCreateAnswer", SDP).getString("type"));
        assertEquals("TL_boolTrue", sdp(bea, call, "TL_phone_webRTCAddCandidate", CANDIDATE).getString("type"));
        // Once connected, the status turns into an mm:ss timer, for example 00:01.
        TestServer.waitUntil(() -> statusText().matches("\\d\\d:\\d\\d"));
        // The app then sends its own candidate, which the test reads as signal type 3 carrying the
        // loopback address.
        TestServer.waitUntil(() -> signal(b, 3) != null);
        assertTrue(signal(b, 3).getString("sdp").contains("127.0.0.1"));

        // Hanging up from the screen must stop the service by itself, and the server must then put
        // a discarded update into the callee's stream.
        find(screen.get().getWindow().getDecorView(), "Hang up").performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        service = null;
        TestServer.waitUntil(() -> updatesOf(b).contains("TL_phoneCallDiscarded"));
        // The screen closes and the single-call mode is cleared once the service is gone.
        assertTrue(screen.get().isFinishing());
        assertFalse(VoipCallBase.getInstance().isSingle());
    }

    @Test
    public void callToAnOfflineOrBusyUserIsRefused() throws Exception {
        // The first account is made straight in server state, with no session at all, so the
        // server counts it as offline.
        State state = state();
        synchronized (state) {
            state.newAccount("8613900001011").first_name = "Cy";
        }
        // This user gets a waiting call to a third account, which makes them busy before the app
        // tries to reach them.
        String d = device("8613900001012", "Di");
        device("8613900001013", "Ed");
        assertEquals("TL_phoneCallWaiting", requestCall(d, account("8613900001013")).getString("type"));
        // The app logs in without loginOnline; only the toasts and the absence of a started
        // service are checked.
        TestServer.loginAs("8613900001014", "Fay");

        // Each refusal shows a toast, and neither call may start VoIPService.
        openChat(account("8613900001011")).performClick();
        TestServer.waitUntil(() -> "The user is not online".equals(ShadowToast.getTextOfLatestToast()));
        openChat(account("8613900001012")).performClick();
        TestServer.waitUntil(() -> "The user is in another call".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void callFromAnotherPhoneConnectsAndEndsWhenItHangsUp() throws Exception {
        String g = device("8613900001021", "Gus");
        String stranger = device("8613900001022", "Ivy");
        device("8613900001023", "Hal");
        State.Account gus = account("8613900001021");
        State.Account h = account("8613900001023");
        // The caller's request is accepted and its reply's data is the call object that later
        // calls refer to.
        JSONObject call = requestCall(g, h).getJSONObject("data");
        // An account that is not in the call cannot send signals for it, while the caller can.
        assertEquals("TL_boolFalse", sdp(stranger, call, "TL_phone_webRTCCreateOffer", SDP).getString("type"));
        assertEquals("TL_boolTrue", sdp(g, call, "TL_phone_webRTCCreateOffer", SDP).getString("type"));
        assertEquals("TL_boolTrue", sdp(g, call, "TL_phone_webRTCAddCandidate", CANDIDATE).getString("type"));

        // The offer comes in the same updates as the call, before the call's service runs; the app answers.
        TestServer.loginOnline(h, 0);
        // startedCall waits for the service the incoming call starts and runs it as Android would.
        startedCall();
        TestServer.waitUntil(() -> statusText().matches("\\d\\d:\\d\\d"));
        // The app answers, which the test reads as type 2 and checks for a video section, and then
        // sends its candidate as type 3.
        TestServer.waitUntil(() -> signal(gus, 2) != null && signal(gus, 3) != null);
        assertTrue(signal(gus, 2).getString("sdp").contains("m=video"));
        // The session that was refused got no WebRTC update relayed to it.
        assertFalse(updatesOf(account("8613900001022")).contains("TL_updateWebRTC"));

        // The caller discards the call through the server; the app must react by stopping its own
        // service.
        assertEquals("TL_boolTrue", TestServer.send(g, "TL_phone_discardCall", new JSONObject().fluentPut("peer", peer(call))).getString("type"));
        TestServer.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        service = null;
        assertTrue(screen.get().isFinishing());
        assertFalse(VoipCallBase.getInstance().isSingle());
        // After the discard, the server refuses further signals for this call.
        assertEquals("TL_boolFalse", sdp(g, call, "TL_phone_webRTCCreateOffer", SDP).getString("type"));
    }

    /** A session of the account on a device of its own, logged out after the test. */
    private String device(String phone, String name) throws Exception {
        // The new session is appended before it is returned, so even a test that fails later still
        // has it logged out.
        devices.add(TestServer.otherDevice(phone, name));
        return devices.get(devices.size() - 1);
    }

    /**
     * Looks the account up by phone under the state's lock; the result is null if no account has
     * that phone.
     */
    private static State.Account account(String phone) {
        State state = state();
        synchronized (state) {
            return state.accountsByPhone.get(phone);
        }
    }

    /**
     * Renders every update the account has received since pts 0 as a single string, so checks can
     * use contains on a TL type name.
     */
    private static String updatesOf(State.Account account) {
        State state = state();
        synchronized (state) {
            return state.updatesAfter(account.id, 0).toString();
        }
    }

    /**
     * Turns the IOException into an AssertionError so that static helpers and waitUntil lambdas
     * can call it without declaring it.
     */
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

    /**
     * The callee is wrapped as a TL_inputUser in the type and data shape that TestServer.send
     * expects for nested objects.
     */
    private static JSONObject requestCall(String session, State.Account to) throws Exception {
        JSONObject user = new JSONObject();
        user.put("type", "TL_inputUser");
        user.put("data", new JSONObject().fluentPut("user_id", to.id));
        return TestServer.send(session, "TL_phone_requestCall", new JSONObject().fluentPut("user_id", user));
    }

    /**
     * Builds a TL_inputPhoneCall from the call's id and access_hash, which is how every signal and
     * the discard name the call.
     */
    private static JSONObject peer(JSONObject call) {
        JSONObject peer = new JSONObject();
        peer.put("type", "TL_inputPhoneCall");
        peer.put("data", new JSONObject().fluentPut("id", call.getLongValue("id")).fluentPut("access_hash", call.getLongValue("access_hash")));
        return peer;
    }

    /** An offer, answer or candidate of the call, sent from the phone of session. */
    private static JSONObject sdp(String session, JSONObject call, String type, String sdp) throws Exception {
        // sdp_id and sdp_index are fixed at 0 for every offer, answer and candidate the tests
        // send.
        JSONObject data = new JSONObject().fluentPut("peer", peer(call)).fluentPut("sdp", sdp).fluentPut("sdp_id", "0").fluentPut("sdp_index", 0);
        return TestServer.send(session, type, data);
    }

    /**
     * Rebuilds a call object from the service intent's call_id and access_hash extras, each
     * defaulting to 0, so it can feed peer().
     */
    private static JSONObject outgoingCall(Intent intent) {
        return new JSONObject().fluentPut("id", intent.getLongExtra("call_id", 0)).fluentPut("access_hash", intent.getLongExtra("access_hash", 0));
    }

    /** The last WebRTC signal of sdp_type that reached the account's phone, or null. */
    private static JSONObject signal(State.Account account, int sdpType) {
        // Scans every update batch since pts 0 and keeps overwriting found, so when several
        // TL_updateWebRTC updates share the type the latest one wins.
        State state = state();
        JSONObject found = null;
        synchronized (state) {
            for (JSONObject updates : state.updatesAfter(account.id, 0)) {
                for (Object update : updates.getJSONObject("data").getJSONArray("updates")) {
                    JSONObject data = ((JSONObject) update).getJSONObject("data");
                    if ("TL_updateWebRTC".equals(((JSONObject) update).getString("type")) && data.getIntValue("sdp_type") == sdpType) {
                        found = data;
                    }
                }
            }
        }
        return found;
    }

    private String statusText() {
        // Reads the second child of the screen's root layout inside the content view, which these
        // tests treat as the status line, such as Connecting or a timer.
        return ((TextView) ((ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    /** Opens the chat with the user as the app does and returns its call button. */
    private static View openChat(State.Account with) {
        // The user is put into MessagesController first, so the chat can resolve the peer from the
        // user_id argument.
        TLRPC.TL_user user = new TLRPC.TL_user();
        user.id = with.id;
        user.first_name = with.first_name;
        MessagesController.getInstance().putUser(user, true);
        // A fresh LaunchActivity is set up for each chat, and the ChatActivity is pushed onto it
        // like any other fragment.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("user_id", with.id);
        launch.presentFragment(new ChatActivity(args));
        // The returned button is the first shown view labelled Call; if none is found the result
        // is null.
        return find(launch.getWindow().getDecorView(), "Call");
    }

    /**
     * A depth-first search that returns the first shown TextView whose text equals the given
     * string exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The loop condition makes a non-group view end the search at once, with no children to
        // visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the call service that the app started, as Android would, and opens its screen. */
    private Intent startedCall() throws Exception {
        // The app starts the service asynchronously, so the test waits for its intent before
        // taking it from the queue.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.waitUntil(() -> app.peekNextStartedService() != null);
        Intent intent = app.getNextStartedService();
        // create followed by startCommand mirrors how Android would bring the started service up,
        // and the service is what then opens the call screen.
        service = Robolectric.buildService(VoIPService.class, intent).create().startCommand(0, 1);
        Intent shown = app.getNextStartedActivity();
        // Other activities may have been started before it, so they are skipped until the intent
        // for VoIPActivity is reached.
        while (!VoIPActivity.class.getName().equals(shown.getComponent().getClassName())) {
            shown = app.getNextStartedActivity();
        }
        // The screen is set up from the very intent the service sent and must not finish at once.
        screen = Robolectric.buildActivity(VoIPActivity.class, shown).setup();
        assertFalse(screen.get().isFinishing());
        return intent;
    }
}
