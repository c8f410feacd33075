/*
 * Tests the vendor-push receiver in two ways: through a real broadcast to the app's manifest
 * receiver, and by calling PushBroadcastReceiverIml.onReceive directly. broadcast wraps a
 * ReceiverInfo in an intent carrying the library's action, type and info extras, limits it to the
 * app's package, and idles the main looper so the receiver has run before the caller checks. push
 * builds the extra JSON, with type and a data string. The first test checks that the registration
 * token reaches the server for the logged-in account, and that a tap on Alice's push opens her
 * chat in the running LaunchActivity.
 */
package org.telegram.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bearever.push.model.ReceiverInfo;
import com.bearever.push.receiver.BasePushBroadcastReceiver;

import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import stubserver.State;
import stubserver.TestServer;

/** Vendor push: the registration reaches the server; a tap on a notification opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        // Each test starts logged out; the first case of the direct test depends on having no
        // user.
        TestServer.logout();
        app = RuntimeEnvironment.getApplication();
    }

    /** A push event as the push library broadcasts it to the manifest's receiver. */
    private void broadcast(int type, String content, String extra) {
        ReceiverInfo info = new ReceiverInfo();
        info.setContent(content);
        info.setExtra(extra);
        app.sendBroadcast(new Intent(BasePushBroadcastReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(BasePushBroadcastReceiver.EXTRA_TYPE, type).putExtra(BasePushBroadcastReceiver.EXTRA_INFO, info));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver now.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String push(int type, String data) {
        // data is a JSON string nested inside the JSON, not an object.
        return new JSONObject().fluentPut("type", type).fluentPut("data", data).toJSONString();
    }

    @Test
    public void registrationReachesTheServerAndATapOpensTheChat() throws Exception {
        String alice = TestServer.otherDevice("8613911000001", "Alice");
        State.Account bob = TestServer.loginAs("8613911000002", "Bob");
        // Alice's id is read from the server; it serves as the push's dialog id and as the user to
        // wait for.
        int aliceId = TestServer.state().accountsByPhone.get("8613911000001").id;
        TestServer.send(alice, "TL_messages_sendMessage", JSONObject.parseObject("{\"peer\":{\"type\":\"TL_peerUser\",\"data\":{\"user_id\":"
                + bob.id + "}},\"message\":\"Hi\"}"));
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Her user must be in the client's cache before the tap can open a chat with her.
        TestServer.waitUntil(() -> MessagesController.getInstance().getUser(aliceId) != null);

        // A register event carries the token as its content.
        broadcast(BasePushBroadcastReceiver.TYPE_REGISTER, "jpush-reg-1", null);
        State state = TestServer.state();
        // The server stores the token on its own thread, so the map is polled under the state
        // lock.
        TestServer.waitUntil(() -> {
            synchronized (state) {
                Map<Integer, String> tokens = state.devices.pushTokens.get(bob.id);
                return tokens != null && "jpush-reg-1".equals(tokens.get(6));
            }
        });

        // A positive dialog id names a one-to-one chat, here with Alice.
        broadcast(BasePushBroadcastReceiver.TYPE_OPENED, null, push(99, "{\"dialog_id\":" + aliceId + "}"));
        // The receiver starts LaunchActivity. newIntent then hands that intent to the activity
        // already running, which opens the chat.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap);
        assertTrue(controller.get().getLastFragment() instanceof ChatActivity);
        assertEquals(aliceId, ((ChatActivity) controller.get().getLastFragment()).getCurrentUser().id);
        controller.destroy();
    }

    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        // onReceive is called directly, so each started intent can be checked at once. The same
        // intent and info are reused, with a new extra put back for every case.
        PushBroadcastReceiverIml receiver = new PushBroadcastReceiverIml();
        ReceiverInfo info = new ReceiverInfo();
        Intent event = new Intent(BasePushBroadcastReceiver.ACTION).putExtra(BasePushBroadcastReceiver.EXTRA_TYPE,
                BasePushBroadcastReceiver.TYPE_OPENED);

        info.setExtra(push(99, "{\"dialog_id\":5}"));
        receiver.onReceive(app, event.putExtra(BasePushBroadcastReceiver.EXTRA_INFO, info));
        // With no user logged in, even a valid chat push starts nothing.
        assertNull("no chat opens without a user", shadowOf(app).getNextStartedActivity());

        TestServer.loginAs("8613911000003", "Carol");
        // A negative dialog id names a group: -42 gives chatId 42 on an openchat action.
        info.setExtra(push(99, "{\"dialog_id\":-42}"));
        receiver.onReceive(app, event.putExtra(BasePushBroadcastReceiver.EXTRA_INFO, info));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertTrue(chat.getAction().startsWith("com.tmessages.openchat"));
        assertEquals(42, chat.getIntExtra("chatId", 0));

        // 7L << 32 is 30064771072. Its upper 32 bits carry 7, which comes back as encId 7.
        info.setExtra(push(99, "{\"dialog_id\":" + (7L << 32) + "}"));
        receiver.onReceive(app, event.putExtra(BasePushBroadcastReceiver.EXTRA_INFO, info));
        assertEquals(7, shadowOf(app).getNextStartedActivity().getIntExtra("encId", 0));

        // Type 27 starts an openzhenyizhen action, and the payload's message travels in zhenData.
        info.setExtra(push(27, "{\"from_id\":3,\"peer_type\":2,\"message\":\"nudge\"}"));
        receiver.onReceive(app, event.putExtra(BasePushBroadcastReceiver.EXTRA_INFO, info));
        Intent nudge = shadowOf(app).getNextStartedActivity();
        assertTrue(nudge.getAction().startsWith("com.tmessages.openzhenyizhen"));
        assertTrue(nudge.getStringExtra("zhenData").contains("nudge"));

        // An unhandled type and text that is not JSON both fall back to a plain LaunchActivity
        // start with no action.
        for (String other : new String[]{push(1, "{}"), "not json"}) {
            info.setExtra(other);
            receiver.onReceive(app, event.putExtra(BasePushBroadcastReceiver.EXTRA_INFO, info));
            Intent plain = shadowOf(app).getNextStartedActivity();
            assertEquals(LaunchActivity.class.getName(), plain.getComponent().getClassName());
            assertNull(plain.getAction());
        }
    }
}
