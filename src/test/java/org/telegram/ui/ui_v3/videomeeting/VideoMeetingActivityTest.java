/*
 * Exercises the video meeting screen under Robolectric, with the app logged in as one account and
 * the other members driven from extra devices on the stub server. Helpers create the accounts,
 * make the group whose id becomes the room, open the room through the debug screen and build the
 * meeting messages. Tests then wait on VoipCallBase's per-member controllers, the status text, or
 * the updates the server holds for a member. The devices list fills in creation order, so index 0
 * is the group owner. tearDown logs each device out and clears the app's token, user id and
 * meeting state.
 */
package org.telegram.ui.ui_v3.videomeeting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.test.Test1Activity;

import stubserver.State;
import stubserver.TestServer;

/**
 * The video meeting: a room is a group's id, opened from the debug screen; joining and leaving go
 * to the group as chat messages, offers, answers and candidates to one member by numbered call 2;
 * a member's connection is made once both sides' descriptions and candidates have crossed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMeetingActivityTest {

    /**
     * Session handles from TestServer.otherDevice in the order device() made them; signal() and
     * the raw sends pick a sender by this index.
     */
    private final List<String> devices = new ArrayList<>();
    private LaunchActivity launch;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        // Granted before each test so permission checks in the meeting code pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // VoipCallBase is reached through getInstance, so without this reset its rooms and
        // controllers would carry into the next test.
        VoipCallBase.getInstance().reset();
        for (String device : devices) {
            TestServer.send(device, "TL_auth_logOut", new JSONObject());
        }
        // The token set in openRoom and the user id are cleared so the next test starts logged
        // out.
        ApplicationLoader.setKey_token(null);
        ConnectionsManager.getInstance().setUserId(0);
        TestServer.logout();
    }

    @Test
    public void theRoomConnectsToEachMemberWhoJoins() throws Exception {
        State.Account a = device("8613900002001", "Ann");
        State.Account b = device("8613900002002", "Bob");
        State.Account c = device("8613900002003", "Cid");
        int room = createGroup(a, b, c);
        // Only the owner is logged in on the app itself; the others stay on their devices.
        TestServer.loginOnline(a, 0);
        openRoom(room, a, b, c);
        // Bob and Cid are cached by openRoom, so their names show once the room lists the group's
        // members.
        TestServer.waitUntil(() -> find("Bob") != null && find("Cid") != null);

        // Each member's phone joins, gets the app's offer and answers it as the app's own code would.
        for (int i = 1; i <= 2; i++) {
            State.Account member = i == 1 ? b : c;
            // The member's type-104 chat message joins the room; to_id is 0 because it goes to the
            // whole group.
            TestServer.send(devices.get(i), "TL_messages_sendMessage", message(room, JSON.toJSONString(sdp(104, room, 0, member.id))));
            // The app's reply has crossed once that member's server updates hold an audio
            // description and a host candidate.
            TestServer.waitUntil(() -> updatesOf(member).contains("m=audio") && updatesOf(member).contains("typ host"));
            // Answers with an SDP as type 2, then sends one host candidate as type 3, both to Ann.
            signal(i, member, 2, room, a.id, "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:ARDAMS ARDAMSa0\r\n");
            signal(i, member, 3, room, a.id, "candidate:1 1 udp 2122260223 127.0.0.1 50999 typ host");
        }
        // String.split drops trailing empty pieces, so length 3 means the phrase occurs twice with
        // text after the second, e.g. "Bob进入了房间\nx\nBob进入了房间\ny" gives three pieces.
        TestServer.waitUntil(() -> status().split("Bob进入了房间").length == 3 && status().split("Cid进入了房间").length == 3);
    }

    @Test
    public void aMemberTheAppHasNeverSeenIsListed() throws Exception {
        State.Account a = device("8613900002031", "Gil");
        State.Account b = device("8613900002032", "Hal");
        State.Account c = device("8613900002033", "Ida");
        int room = createGroup(a, b);
        JSONObject user = new JSONObject().fluentPut("type", "TL_inputUser").fluentPut("data", new JSONObject().fluentPut("user_id", c.id));
        // Ida is added after the group is made, and openRoom caches only Hal, so her name must
        // come from the group itself.
        TestServer.send(devices.get(0), "TL_messages_addChatUser", new JSONObject().fluentPut("chat_id", room).fluentPut("user_id", user));

        TestServer.loginOnline(a, 0);
        openRoom(room, a, b);
        TestServer.waitUntil(() -> find("Hal") != null && find("Ida") != null);
    }

    @Test
    public void signallingReachesTheMemberInThatRoomOnly() throws Exception {
        State.Account a = device("8613900002011", "Cat");
        State.Account b = device("8613900002012", "Dan");
        int room = createGroup(a, b);
        TestServer.loginOnline(a, 0);
        openRoom(room, a, b);

        // A type-1 message from Dan is enough for the app to make and prepare a controller for
        // him.
        signal(1, b, 1, room, a.id, "v=0");
        TestServer.waitUntil(() -> VoipCallBase.getInstance().getMeetingWebRtcController(b.id) != null
                && VoipCallBase.getInstance().getMeetingWebRtcController(b.id).isPrepared());
        // A join naming room + 1 is posted in this room's chat first, and it must not add a second
        // line for Dan.
        String room104 = JSON.toJSONString(sdp(104, room + 1, 0, b.id));
        TestServer.send(devices.get(1), "TL_messages_sendMessage", message(room, room104));
        TestServer.send(devices.get(1), "TL_messages_sendMessage", message(room, JSON.toJSONString(sdp(104, room, 0, b.id))));
        TestServer.waitUntil(() -> ((TextView) launch.findViewById(R.id.tv_status)).getText().toString().contains("Dan进入了房间"));
        // Fails if another line starting with Dan follows the first join line.
        assertFalse(((TextView) launch.findViewById(R.id.tv_status)).getText().toString().contains("Dan进入了房间\nDan"));
    }

    @Test
    public void leavingTheRoomTellsTheOthers() throws Exception {
        State.Account a = device("8613900002021", "Eve");
        State.Account b = device("8613900002022", "Fin");
        int room = createGroup(a, b);
        TestServer.loginOnline(a, 0);
        openRoom(room, a, b);
        TestServer.send(devices.get(1), "TL_messages_sendMessage", message(room, JSON.toJSONString(sdp(104, room, 0, b.id))));
        TestServer.waitUntil(() -> VoipCallBase.getInstance().getMeetingWebRtcController(b.id) != null);

        // Fin's type-105 message leaves the room, and the app then drops his controller.
        TestServer.send(devices.get(1), "TL_messages_sendMessage", message(room, JSON.toJSONString(sdp(105, room, 0, b.id))));
        TestServer.waitUntil(() -> ((TextView) launch.findViewById(R.id.tv_status)).getText().toString().contains("Fin离开了房间"));
        assertNull(VoipCallBase.getInstance().getMeetingWebRtcController(b.id));

        // Back asks for confirmation, and accepting it makes the app send its own 105 to the
        // others.
        launch.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The updates string holds the message JSON inside an escaped string, so its quotes are
        // matched as backslash-quote.
        TestServer.waitUntil(() -> updatesOf(b).contains("\\\"sdp_type\\\":105"));
        // isInRoom is keyed by the room id as a String.
        assertFalse(VoipCallBase.getInstance().isInRoom(String.valueOf(room)));
    }

    /** The account, logged in on a device of its own (logged out after the test). */
    private State.Account device(String phone, String name) throws Exception {
        // Reads the account back under the state's lock, as the other server-state helpers here
        // do.
        devices.add(TestServer.otherDevice(phone, name));
        State state = TestServer.state();
        synchronized (state) {
            return state.accountsByPhone.get(phone);
        }
    }

    /** The first device's account makes a group with the others; its id is the room's. */
    private int createGroup(State.Account owner, State.Account... members) throws Exception {
        // Each member goes in as a TL_inputUser object, the same wrapper used for addChatUser.
        JSONArray users = new JSONArray();
        for (State.Account member : members) {
            users.add(new JSONObject().fluentPut("type", "TL_inputUser").fluentPut("data", new JSONObject().fluentPut("user_id", member.id)));
        }
        // Always sent from the first device, so owner must be that device's account for the id
        // search below to find the group.
        TestServer.send(devices.get(0), "TL_messages_createChat", new JSONObject().fluentPut("title", "Room").fluentPut("users", users));
        State state = TestServer.state();
        synchronized (state) {
            // Takes the largest id among groups created by owner, and returns 0 if there is none.
            int id = 0;
            for (stubserver.Group group : state.groups.values()) {
                id = group.creator == owner.id ? Math.max(id, group.id) : id;
            }
            return id;
        }
    }

    /**
     * Opens the room from the debug screen as the app does, with the HTTP token that the app gets
     * at login; the app knows the other members from the group.
     */
    private void openRoom(int room, State.Account me, State.Account... others) throws Exception {
        State state = TestServer.state();
        synchronized (state) {
            // A fresh random hex token is registered on the server for me and handed to the app as
            // its key token.
            String token = state.randomHex(16);
            state.tokens.put(token, me.id);
            ApplicationLoader.setKey_token(token);
        }
        for (State.Account other : others) {
            // Others are cached as bare TL_user objects with only id and first name, enough for
            // their names to show.
            TLRPC.TL_user user = new TLRPC.TL_user();
            user.id = other.id;
            user.first_name = other.first_name;
            MessagesController.getInstance().putUser(user, true);
        }
        // A new LaunchActivity on each call; this field is what status() and find() search.
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.presentFragment(new Test1Activity());
        ((EditText) launch.findViewById(R.id.et_input)).setText(String.valueOf(room));
        launch.findViewById(R.id.btn2).performClick();
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof VideoMeetingActivity);
    }

    /** Numbered call 2 from the i-th device: a meeting message to one member. */
    private void signal(int i, State.Account from, int type, int room, int to, String sdp) throws Exception {
        // Starts from sdp(), then overwrites its sdp field with the given text and adds sdp_id and
        // sdp_index.
        JSONObject data = sdp(type, room, to, from.id).fluentPut("sdp", sdp).fluentPut("sdp_id", "0").fluentPut("sdp_index", 0);
        // The meeting JSON travels as a string inside the call's json field.
        TestServer.send(devices.get(i), "TL_NewApiObject", new JSONObject().fluentPut("api_name", 2).fluentPut("json", data.toJSONString()));
    }

    private static JSONObject sdp(int type, int room, int to, int from) {
        // room_id is a string while to_id and user_id stay numbers; sdp defaults to v=0, which
        // signal() overwrites.
        return new JSONObject().fluentPut("sdp_type", type).fluentPut("sdp", "v=0").fluentPut("room_id", String.valueOf(room))
                .fluentPut("to_id", to).fluentPut("user_id", from);
    }

    private static JSONObject message(int room, String text) {
        // Addresses the group chat whose id is the room.
        JSONObject peer = new JSONObject().fluentPut("type", "TL_peerChat").fluentPut("data", new JSONObject().fluentPut("chat_id", room));
        return new JSONObject().fluentPut("peer", peer).fluentPut("message", text);
    }

    private String updatesOf(State.Account account) {
        // The IOException is rethrown as an AssertionError so this can be called inside waitUntil
        // lambdas.
        try {
            State state = TestServer.state();
            synchronized (state) {
                // All of the account's updates since 0, as one string for contains checks.
                return state.updatesAfter(account.id, 0).toString();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private String status() {
        return ((TextView) launch.findViewById(R.id.tv_status)).getText().toString();
    }

    private View find(String text) {
        return find(launch.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Depth-first: the first TextView whose text is exactly equal is returned, so a name
        // inside a longer text does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop runs only for ViewGroups; any other view that does not match ends at null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
