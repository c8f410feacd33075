/*
 * Follows an update from About's check to the installer step. publish puts a release and its
 * package on the stub server. checkVersion opens About and taps the check. download taps "update
 * now" and runs the started DownLoadService itself, and apk names where the file is expected.
 * setUp logs out before each test, and each test logs in with its own number. The launch field is
 * set in checkVersion and destroyed after each test.
 */
package org.telegram.ui.ui_v3.yalong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.service.DownLoadService;

import java.io.File;
import java.nio.file.Files;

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
import org.telegram.ui.LaunchActivity;

import stubserver.TestServer;

/** The update that About's check offers: the service downloads the server's package and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private Application app;
    /**
     * Kept as a controller rather than an activity so closeLaunch can destroy the activity.
     */
    private ActivityController<LaunchActivity> launch;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        TestServer.logout();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void closeLaunch() {
        launch.destroy();
    }

    /** Publishes a release of this level with a package of random bytes; returns the package. */
    private static byte[] publish(int level, int dropAfter) throws Exception {
        // Seeding Random with the level fixes the bytes on every run and makes them differ between
        // levels 2 and 3, so each test compares against its own package.
        byte[] apk = new byte[20000];
        new java.util.Random(level).nextBytes(apk);
        TestServer.publishRelease(level, apk, dropAfter);
        return apk;
    }

    /** Logs in, opens About and taps "check version". */
    private LaunchActivity checkVersion(String phone) throws Exception {
        TestServer.loginAs(phone, "Upd");
        launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // About is pushed straight onto the launch activity instead of being reached by tapping
        // through the tabs.
        launch.get().presentFragment(new AboutKXActivity());
        launch.get().getLastFragment().getFragmentView().findViewById(R.id.ll_check_version).performClick();
        return launch.get();
    }

    private static UpdateVersionDialog dialog(LaunchActivity launch) {
        for (Fragment fragment : launch.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpdateVersionDialog) {
                return (UpdateVersionDialog) fragment;
            }
        }
        return null;
    }

    /** Taps "update now" and runs the download service that it starts. */
    private ServiceController<DownLoadService> download(LaunchActivity launch) throws Exception {
        // The dialog fragment can be added before its view exists, so the wait requires both
        // before the button is looked up.
        TestServer.waitUntil(() -> dialog(launch) != null && dialog(launch).getView() != null);
        dialog(launch).getView().findViewById(R.id.sb_update_now).performClick();
        // The intent is read from the application's shadow, and its component must name
        // DownLoadService before the intent is used to build that service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from the same intent
        // and given a start command with flags 0 and start id 1.
        return Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
    }

    private static File apk(int level) {
        // The file name carries the level, so the two tests read different files under external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), "download/im.kexin.app.messenger/kexin-" + level + ".apk");
    }

    @Test
    public void anOfferedUpdateDownloadsAndReachesTheInstallStep() throws Exception {
        byte[] apk = publish(2, -1);
        LaunchActivity launch = checkVersion("8613911000021");
        ServiceController<DownLoadService> service = download(launch);

        // The installer starts only after the download ends, so the test polls with peek, which
        // leaves the intent in place, and then takes it.
        TestServer.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("im.kexin.app.messenger.provider", install.getData().getAuthority());
        // The saved file must equal the published bytes exactly, so a cut or altered download
        // fails here.
        assertArrayEquals(apk, Files.readAllBytes(apk(2).toPath()));
        service.destroy();
    }

    @Test
    public void aDownloadThatBreaksHalfwayIsNotInstalled() throws Exception {
        // dropAfter is 5000 here against -1 in the first test, with a 20000-byte package; the test
        // expects the service to end on its failure notification.
        publish(3, 5000);
        LaunchActivity launch = checkVersion("8613911000022");
        ServiceController<DownLoadService> service = download(launch);
        TestServer.waitUntil(() -> {
            Notification shown = shadowOf(service.get()).getLastForegroundNotification();
            // String.valueOf turns a missing text into "null", so the check is simply false and
            // raises no NullPointerException.
            return shown != null && "下载失败".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        // After the failure, neither the file nor an installer intent may remain.
        assertFalse(apk(3).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
    }
}
