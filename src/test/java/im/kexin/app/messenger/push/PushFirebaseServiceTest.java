/*
 * Checks that PushFirebaseService, built by Robolectric, passes a new FCM token on to the
 * TestServer. After login the token goes to onNewToken and an empty message is delivered. The test
 * then waits until the server's pushTokens map holds that token for the account under
 * PUSH_TYPE_FCM.
 */
package im.kexin.app.messenger.push;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.MessagesController;

import stubserver.State;
import stubserver.TestServer;

/** FCM: the service that the manifest declares hands a new token on to the server. */
@RunWith(RobolectricTestRunner.class)
public class PushFirebaseServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        // Logging out first means each test starts without a session.
        TestServer.logout();
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServer() throws Exception {
        State.Account me = TestServer.loginAs("8613911000011", "Fcm");
        PushFirebaseService service = Robolectric.buildService(PushFirebaseService.class).create().get();
        service.onNewToken("fcm-token-1");
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        State state = TestServer.state();
        // Registration finishes on another thread, so the test polls. The map is read under the
        // state's lock because server threads write it.
        TestServer.waitUntil(() -> {
            synchronized (state) {
                return state.devices.pushTokens.containsKey(me.id);
            }
        });
        synchronized (state) {
            assertEquals("fcm-token-1", state.devices.pushTokens.get(me.id).get(MessagesController.PUSH_TYPE_FCM));
        }
    }
}
