/*
 * Fills in the feedback form and submits it, then checks either a refusal toast or the feedback
 * the stub server stored. openFeedBack reaches the screen. addScreenshot picks a gallery image
 * into the screenshot grid. send taps submit and, once the screen has closed, returns the newest
 * entry in the account's feedbacks. Every read of State happens inside synchronized(state).
 */
package org.telegram.ui.ui_v3.yalong.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;
import org.telegram.ui.LaunchActivity;

import stubserver.State;
import stubserver.TestImages;
import stubserver.TestServer;

/** Feedback with a screenshot reaches the server; text under 10 characters is refused at once. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        // Storage permissions are granted up front so picking an image does not stop at a
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestServer.logout();
    }

    @Test
    public void feedbackWithAnImageReachesTheServer() throws Exception {
        State.Account me = TestServer.loginAs("8613800000709", "Fay");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        FeedBackActivity feedBack = openFeedBack(launch);

        ((EditText) launch.findViewById(R.id.et_input_content)).setText("too short");
        // "too short" has 9 characters, one under 10, so the refusal toast is already there when
        // the click returns and no wait is needed.
        launch.findViewById(R.id.base_ll_right).performClick();
        assertEquals(launch.getString(R.string.Input_word_ins), ShadowToast.getTextOfLatestToast());

        ((EditText) launch.findViewById(R.id.et_input_content)).setText("The chat list does not refresh after login.");
        addScreenshot(launch);
        JSONObject sent = send(launch, feedBack);
        State state = TestServer.state();
        synchronized (state) {
            // The feedback is stored against the logged-in account, and its first photo id must
            // name a stored file with content.
            assertEquals(me.id, sent.getIntValue("from"));
            assertEquals("The chat list does not refresh after login.", sent.getString("description"));
            assertTrue(state.me.files.get(sent.getJSONArray("photo_ids").getString(0)).length > 0);
        }
    }

    @Test
    public void aRemovedScreenshotIsNotSentAfterAWrongPhoneNumber() throws Exception {
        TestServer.loginAs("8613800005901", "Gus");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        FeedBackActivity feedBack = openFeedBack(launch);

        ((EditText) launch.findViewById(R.id.et_input_content)).setText("The chat list does not refresh after login.");
        RecyclerView images = addScreenshot(launch);
        ((EditText) launch.findViewById(R.id.et_telephone_num)).setText("1380000");
        // "1380000" has 7 digits and is refused. The sleep clears the double-tap guard for this
        // first submit as well.
        Thread.sleep(1100);
        launch.findViewById(R.id.base_ll_right).performClick();
        TestServer.waitUntil(() -> launch.getString(R.string.text_please_enter_phone_num).equals(ShadowToast.getTextOfLatestToast()));

        // Deleting the first grid item removes the picked screenshot and takes the grid back to
        // the single child it had before the pick.
        images.getChildAt(0).findViewById(R.id.iv_del).performClick();
        TestServer.waitUntil(() -> images.getChildCount() == 1);
        ((EditText) launch.findViewById(R.id.et_telephone_num)).setText("");
        // The phone field is cleared so the form passes; the stored feedback must then carry no
        // photo ids, so the removed image was not kept from the refused try.
        JSONObject sent = send(launch, feedBack);
        assertEquals("The chat list does not refresh after login.", sent.getString("description"));
        assertEquals(0, sent.getJSONArray("photo_ids").size());
    }

    /** From the me tab: the feedback screen. */
    private static FeedBackActivity openFeedBack(LaunchActivity launch) {
        launch.findViewById(3).performClick();
        launch.findViewById(R.id.ll_feed_back).performClick();
        return (FeedBackActivity) launch.getLastFragment();
    }

    /** Sends the form (past the double-tap guard); once the screen closes, the feedback the server got. */
    private static JSONObject send(LaunchActivity launch, FeedBackActivity feedBack) throws Exception {
        Thread.sleep(1100);
        launch.findViewById(R.id.base_ll_right).performClick();
        // State is read only after the feedback screen has left the top, so the entry taken is the
        // one this submit produced.
        TestServer.waitUntil(() -> launch.getLastFragment() != feedBack);
        State state = TestServer.state();
        synchronized (state) {
            return state.me.feedbacks.get(state.me.feedbacks.size() - 1);
        }
    }

    /** Adds a picture of the gallery to the feedback's screenshots; the screenshot grid. */
    private static RecyclerView addScreenshot(LaunchActivity launch) throws Exception {
        RecyclerView images = launch.findViewById(R.id.rv_img);
        // The grid starts with one child, whose image is tapped to pick; a picked picture raises
        // the count to two.
        TestServer.waitUntil(() -> images.getChildCount() == 1);
        images.getChildAt(0).findViewById(R.id.iv_img).performClick();
        // Color.BLUE is the colour handed to TestImages for the picture that is picked.
        TestImages.pickFromGallery(launch, Color.BLUE);
        TestServer.waitUntil(() -> images.getChildCount() == 2);
        return images;
    }
}
