/*
 * Logs an account in on the server, builds the launch activity under Robolectric, clicks the view
 * with id 3 and checks that the header's name and phone views show that account. The server starts
 * once per class, the permission bridge is bound before each test, and each test ends with a
 * logout so the next one starts with no session. The name is polled because it fills in
 * asynchronously, and the phone is read only after the name has appeared.
 */
package org.telegram.ui.ui_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

/** The me tab: the header shows the logged-in account as the server knows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNewActivityTest {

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
    public void meTabShowsTheAccount() throws Exception {
        State.Account me = TestServer.loginAs("8613800000701", "Mia");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        TextView name = launch.findViewById(R.id.tv_full_name);
        TextView phone = launch.findViewById(R.id.tv_phone);
        TestServer.waitUntil(() -> "Mia".equals(name.getText().toString()));
        assertEquals("8613800000701", phone.getText().toString());
    }
}
