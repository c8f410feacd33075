/*
 * Exercises the About screen against the stub server, which is started once for the class.
 * openAbout logs an account in and taps through to About. release writes, under the State lock,
 * the release the server will report. Each test then taps "check version" and reads either the
 * update dialog or the latest toast. Each test logs in with its own phone number, and tearDown
 * logs out after it.
 */
package org.telegram.ui.ui_v3.yalong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quararia.base.utils.AppUtils;

import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.LaunchActivity;

import stubserver.State;
import stubserver.TestServer;

/** About: the version shows; "check version" offers the server's release only when it is newer. */
@RunWith(RobolectricTestRunner.class)
public class AboutKXActivityTest {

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

    /**
     * Logs in first so the activity built next starts signed in, then taps the view with id 3 and
     * then the About row; every later lookup runs on the activity returned here.
     */
    private LaunchActivity openAbout(String phone) throws Exception {
        TestServer.loginAs(phone, "Ada");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        launch.findViewById(R.id.ll_about).performClick();
        return launch;
    }

    /**
     * Writes the four release fields inside synchronized(state), the same lock the other helpers
     * take on State. The url is built from the version, so version "9.9" gives one ending in
     * app-9.9.apk.
     */
    private static void release(int level, String version, String notes) throws Exception {
        State state = TestServer.state();
        synchronized (state) {
            state.me.release.level = level;
            state.me.release.version = version;
            state.me.release.notes = notes;
            state.me.release.url = "http://127.0.0.1/app-" + version + ".apk";
        }
    }

    @Test
    public void checkVersionOffersANewerRelease() throws Exception {
        LaunchActivity launch = openAbout("8613800000706");
        assertEquals("V1.0", ((TextView) launch.findViewById(R.id.tv_version_name)).getText().toString());
        // The level is the installed version code plus one, so the release counts as newer; an
        // installed code of 1 gives level 2.
        release(AppUtils.getVersionCode(launch) + 1, "9.9", "faster chats");
        launch.findViewById(R.id.ll_check_version).performClick();
        // The dialog follows the server's reply, not the click itself, so the test polls for it.
        TestServer.waitUntil(() -> dialog(launch) != null);
        TextView notes = dialog(launch).getView().findViewById(R.id.tv_update_content);
        assertEquals("faster chats", notes.getText().toString());
        dialog(launch).getView().findViewById(R.id.sb_update_now).performClick();
        // "Update now" starts a service, and its intent carries under "url" the address that
        // release() built from version 9.9.
        Intent download = shadowOf(launch).getNextStartedService();
        assertEquals("http://127.0.0.1/app-9.9.apk", download.getStringExtra("url"));
    }

    @Test
    public void sameVersionIsNoUpdate() throws Exception {
        LaunchActivity launch = openAbout("8613800000707");
        // Giving the same level as the one installed means nothing newer exists, so empty notes
        // are enough.
        release(AppUtils.getVersionCode(launch), "1.0", "");
        launch.findViewById(R.id.ll_check_version).performClick();
        // The expected toast text is resolved once, before polling, so every poll compares against
        // a fixed string.
        String text = LocaleController.formatString("version_no_update", R.string.version_no_update);
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog(launch) == null);
    }

    /**
     * Returns the first UpdateVersionDialog among the activity's fragments, or null if none is
     * added; callers look it up afresh each time because the dialog appears only after the click.
     */
    private static Fragment dialog(LaunchActivity launch) {
        for (Fragment fragment : launch.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpdateVersionDialog) {
                return fragment;
            }
        }
        return null;
    }
}
