/*
 * Drives the update library in the app's process. A broadcast to UpdateReceiver schedules a job,
 * and runJob stands in for the job system by handing UpdateService its work. The offer dialog then
 * shows, the checked UpdateEntity arrives in a broadcast, and a second job downloads the package.
 * setUp clears the manager singleton and logs out before each test. The test checks the installer
 * intent and the saved bytes.
 */
package org.zaldedex.android.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.ui.LaunchActivity;

import stubserver.TestServer;

/**
 * The update library: its receiver starts a check of the update address, the manager offers the
 * newer version, and the downloaded package goes to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * The id under which the library schedules its job; runJob requires a pending job with this
     * id.
     */
    private static final int JOB_ID = 0x22330001;

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.bindPermissionBridge();
        TestServer.logout();
        app = RuntimeEnvironment.getApplication();
        // The manager is a process singleton; each test has a new application.
        java.lang.reflect.Field instance = UpdateManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Field.set with a null target sets the static field, so the next getInstance-style access
        // builds the manager afresh.
        instance.set(null, null);
    }

    /**
     * Runs the work that was enqueued for UpdateService, as the job system would: Robolectric's
     * JobScheduler keeps the job but not its work item, which is given here.
     */
    private void runJob(Intent work) {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobs.getPendingJob(JOB_ID));
        // Cancelling the job means a later runJob in the same test sees only a job that its own
        // step scheduled.
        jobs.cancel(JOB_ID);
        Robolectric.buildService(UpdateService.class).create().get().onHandleWork(work);
        // Idling delivers what the work posted to the main thread before the test reads the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UpdateEntity lastResult() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the Serializable "data" extra of the newest broadcast the application sent.
        return (UpdateEntity) sent.get(sent.size() - 1).getSerializableExtra("data");
    }

    @Test
    public void theCheckedUpdateIsDownloadedAndInstalled() throws Exception {
        byte[] apk = new byte[30000];
        // Seed 5 matches the published level and fixes the package bytes for the run.
        new java.util.Random(5).nextBytes(apk);
        TestServer.publishRelease(5, apk, -1);
        TestServer.loginAs("8613911000051", "Lib");
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();

        Intent check = new Intent(app, UpdateReceiver.class).putExtra("flag", UpdateState.PRE_CHECK.value())
                .putExtra("path", "http://127.0.0.1:" + TestServer.start().getPort() + "/update/check");
        app.sendBroadcast(check);
        shadowOf(Looper.getMainLooper()).idle();
        // The same intent that was broadcast is given as the work item.
        runJob(check);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, offer.isShowing());
        UpdateEntity entity = lastResult();
        assertEquals(5, entity.getTargetVersion());

        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button schedules the download job; runJob confirms it and runs it with a
        // work item built here from the PRE_DOWNLOAD flag and the checked entity.
        runJob(new Intent().putExtra("flag", UpdateState.PRE_DOWNLOAD.value()).putExtra("data", entity));
        Intent install = shadowOf(launch).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets the package through the library's own file provider authority, not
        // the one checked in UpdateCheckTest.
        assertEquals("im.kexin.app.messenger.update.provider", install.getData().getAuthority());
        // getLocalPath names where the library saved the package, and its bytes must equal those
        // published.
        assertArrayEquals(apk, Files.readAllBytes(new File(entity.getLocalPath()).toPath()));
        controller.destroy();
    }
}
