/*
 * Opens the profile of a second account made on the server, goes to its report page and checks the
 * report flow through to the server. Each optional switch must show exactly when its row shows,
 * and the page waits for four reasons. The test opens and leaves the rules page, then shows that
 * submitting without a reason stores nothing. It then picks the third reason, types text, adds a
 * green gallery image and checks the stored report's sender, type, text, target and photo. reports
 * gives the number of reports held for the server's me entry, read under the state lock.
 */
package org.telegram.ui.ui_v3.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;

import stubserver.State;
import stubserver.TestImages;
import stubserver.TestServer;

/**
 * Reporting a user from the profile: the rules page opens; a reason must be chosen; the report
 * and its image reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestServer.logout();
    }

    private static int reports() {
        try {
            State state = TestServer.state();
            synchronized (state) {
                return state.me.reports.size();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void reportAUserWithAScreenshot() throws Exception {
        State.Account me = TestServer.loginAs("8613800000710", "Rey");
        TestServer.otherDevice("8613800000711", "Troll");
        // The other account's id is read from the server and passed as user_id to open its
        // profile.
        int troll = TestServer.state().accountsByPhone.get("8613800000711").id;
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("user_id", troll);
        launch.presentFragment(new UserDeatilNewActivity(args));
        launch.findViewById(R.id.ll_go_to_report).performClick();
        ReportActivity report = (ReportActivity) launch.getLastFragment();
        for (int[] rowAndSwitch : new int[][]{{R.id.ll_report_group, R.id.sv_black_report_group}, {R.id.ll_black, R.id.sv_black}}) {
            assertEquals(launch.findViewById(rowAndSwitch[0]).isShown(), launch.findViewById(rowAndSwitch[1]).isShown()); // a switch shows with its row
        }
        RecyclerView reasons = launch.findViewById(R.id.recyclerView);
        // There must be four reasons, and more than two rows laid out so that child 2 exists for
        // the pick below.
        TestServer.waitUntil(() -> reasons.getAdapter().getItemCount() == 4 && reasons.getChildCount() > 2);

        launch.findViewById(R.id.tv_need_know).performClick();
        assertTrue(launch.getLastFragment() instanceof ReportNeedKnowActivity);
        assertEquals(launch.getString(R.string.report_know_content), ((TextView) launch.findViewById(R.id.tv_know_content)).getText().toString());
        launch.onBackPressed();

        int before = reports();
        launch.findViewById(R.id.tv_submit).performClick();
        // A refusal leaves nothing to wait on, so a fixed sleep and an idle main looper give any
        // request time to finish before the counts are compared.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, reports());

        // Child 2 is the third reason, which the type_id of 3 asserted below matches.
        reasons.getChildAt(2).findViewById(R.id.ll_container).performClick();
        ((EditText) launch.findViewById(R.id.et_input)).setText("keeps sending threats");
        RecyclerView images = launch.findViewById(R.id.image_RecyclerView);
        // The image list starts with one child, whose image opens the gallery pick; a picked image
        // makes two children.
        TestServer.waitUntil(() -> images.getChildCount() == 1);
        images.getChildAt(0).findViewById(R.id.iv_img).performClick();
        TestImages.pickFromGallery(launch, Color.GREEN);
        TestServer.waitUntil(() -> images.getChildCount() == 2);
        launch.findViewById(R.id.tv_submit).performClick();
        TestServer.waitUntil(() -> reports() == before + 1);

        State state = TestServer.state();
        synchronized (state) {
            // The new report sits at index before, as the count grew from before to before + 1.
            JSONObject sent = state.me.reports.get(before);
            assertEquals(me.id, sent.getIntValue("from"));
            assertEquals("3", sent.getString("type_id"));
            assertEquals("keeps sending threats", sent.getString("content"));
            assertTrue(sent.getString("complain_user_id").contains(String.valueOf(troll)));
            // The first photo id must name a file the server stored, so the image was uploaded
            // with the report.
            assertTrue(state.me.files.containsKey(sent.getJSONArray("photo_ids").getString(0)));
        }
    }
}
