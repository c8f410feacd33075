/*
 * Shows the share sheet on a bare activity with no login. It records each listener callback by
 * name in taps, so both the target that fired and the order can be asserted. The second
 * constructor argument picks the mode: false shows QQ and true hides it. Both sheets share one
 * listener and one list, so the second check still expects the first test's QQ tap at the head.
 */
package org.telegram.ui.ui_v3.yalong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import im.kexin.app.messenger.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.LaunchActivity;

import stubserver.TestServer;

/** The share sheet hands the tapped target to its listener and closes; a WeChat invite offers WeChat only. */
@RunWith(RobolectricTestRunner.class)
public class ShareKXDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
    }

    @Test
    public void aTapHandsTheTargetOn() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        List<String> taps = new ArrayList<>();
        ShareKXDialog.OperateListener listener = new ShareKXDialog.OperateListener() {
            public void shareToWeChat() { taps.add("wechat"); }
            public void shareToPengyouquan() { taps.add("moments"); }
            public void shareToQQ() { taps.add("qq"); }
            public void shareToQQZone() { taps.add("zone"); }
            public void shareToSina() { taps.add("sina"); }
            public void setNegativeAction() { taps.add("cancel"); }
        };
        ShareKXDialog sheet = new ShareKXDialog(launch, false, listener);
        sheet.show(launch.getSupportFragmentManager(), "share");
        // Idling lets the show transaction commit, so getView() is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getView().findViewById(R.id.tv_QQ_share).performClick();
        // The dismissal is posted as well, so the looper runs again before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("qq"), taps);
        assertFalse(sheet.isAdded());

        ShareKXDialog invite = new ShareKXDialog(launch, true, listener);
        invite.show(launch.getSupportFragmentManager(), "invite");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, invite.getView().findViewById(R.id.tv_QQ_share).getVisibility());
        invite.getView().findViewById(R.id.tv_wx_share).performClick();
        assertEquals(List.of("qq", "wechat"), taps);
    }
}
