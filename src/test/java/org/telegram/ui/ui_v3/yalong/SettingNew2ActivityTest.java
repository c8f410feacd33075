/*
 * Opens the settings hub from the main tabs and checks three things in order. The badge number
 * starts at -1, every row has been laid out with a height, and each row opens its own screen. The
 * safety row is opened first because the badge is read on the hub right after that visit. Between
 * rows the test goes back so the hub is the visible screen again.
 */
package org.telegram.ui.ui_v3.yalong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.NotificationsSettingsActivity;
import org.telegram.ui.PrivacySettingsActivity;

import stubserver.TestServer;

/** The settings hub shows its rows and opens their screens; the dot on "safety" goes once it has been visited. */
@RunWith(RobolectricTestRunner.class)
public class SettingNew2ActivityTest {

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
    public void hubOpensItsScreens() throws Exception {
        TestServer.loginAs("8613800000703", "Sam");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        launch.findViewById(R.id.ll_setting).performClick();
        // Holds the hub so its badge can still be read after other screens are pushed over it.
        SettingNew2Activity hub = (SettingNew2Activity) launch.getLastFragment();
        assertEquals(-1, hub.badgeView.getBadgeNumber());
        // Runs the main looper's pending tasks so layout has happened and the row heights are no
        // longer zero.
        shadowOf(Looper.getMainLooper()).idle();
        for (int row : new int[]{R.id.ll_safe, R.id.ll_new_msg_notify, R.id.ll_general, R.id.ll_privacy, R.id.ll_login_out}) {
            assertTrue(launch.findViewById(row).getHeight() > 0); // the badge lies over its row and takes no room
        }

        // The row's label is captured before the tap, so the same text can be looked for on the
        // screen it opens.
        CharSequence rowName = ((TextView) launch.findViewById(R.id.tv_safe)).getText();
        launch.findViewById(R.id.ll_safe).performClick();
        assertTrue(launch.getLastFragment() instanceof PrivacySettingsActivity);
        ArrayList<View> title = new ArrayList<>();
        launch.getLastFragment().getFragmentView().findViewsWithText(title, rowName, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size()); // the screen is titled as its row
        // Visiting the safety screen moves the hub's badge from -1 to 0.
        assertEquals(0, hub.badgeView.getBadgeNumber());
        launch.onBackPressed();
        launch.findViewById(R.id.ll_general).performClick();
        assertTrue(launch.getLastFragment() instanceof GeneralActivity);
        launch.onBackPressed();
        launch.findViewById(R.id.ll_new_msg_notify).performClick();
        assertTrue(launch.getLastFragment() instanceof NotificationsSettingsActivity);
        launch.onBackPressed();
        launch.findViewById(R.id.ll_privacy).performClick();
        assertTrue(launch.getLastFragment() instanceof PrivacyActivity);
    }
}
