/*
 * Checks the splash timing. FlashActivity has started nothing at 1.9 s, but by 2.1 s it has
 * started LaunchActivity and is finishing; a LaunchActivity built from that intent, with no user
 * logged in, shows Login2Activity.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.ui_v3.FlashActivity;
import org.telegram.ui.ui_v3.login.login_new.Login2Activity;

import stubserver.TestServer;

/** The start: the splash hands on to LaunchActivity after 2 s, which opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void bindPermissionBridge() {
        TestServer.bindPermissionBridge();
        // With no login, LaunchActivity shows the login screen rather than the chats.
        TestServer.logout();
        // a LaunchActivity that another test left open would make the splash just close
        LaunchActivity.loaded = false;
    }

    @Test
    public void splashOpensLaunchActivityWithTheLoginScreen() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // 1900 ms is just short of the 2 s delay; the next 200 ms crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(flash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(flash.isFinishing());

        // Built from the very intent the splash started, so any extras it carries reach the
        // launch.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        assertTrue(launch.getLastFragment() instanceof Login2Activity);
    }
}
