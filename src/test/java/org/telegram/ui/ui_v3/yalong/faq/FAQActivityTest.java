/*
 * Logs in, opens the FAQ list from the main tabs, waits for the server's questions to fill it, and
 * taps the second one to open its answer. The answer screen loads a URL into its WebView.
 * Robolectric's WebView records that URL without fetching it, so the test fetches the page itself
 * with OkHttp and checks the text.
 */
package org.telegram.ui.ui_v3.yalong.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.kexin.app.messenger.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.LaunchActivity;

import stubserver.TestServer;

/** The FAQ lists the server's questions; a tap opens the answer's page. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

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
    public void aQuestionOpensItsAnswer() throws Exception {
        TestServer.loginAs("8613800000708", "Flo");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        launch.findViewById(R.id.ll_answer).performClick();
        RecyclerView list = launch.findViewById(R.id.rv_faq);
        // getChildCount counts laid-out rows, so the wait holds only once all three are on screen.
        TestServer.waitUntil(() -> list.getChildCount() == 3);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_faq_title);
        assertEquals("2.Who can add me as a friend?", second.getText().toString());

        list.getChildAt(1).performClick();
        assertTrue(launch.getLastFragment() instanceof FAQExplainActivity);
        String url = shadowOf((WebView) launch.findViewById(R.id.ll_h5)).getLastLoadedUrl();
        // try-with-resources closes the Response and its body after the check.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("choose the ways others may find and add you"));
        }
    }
}
