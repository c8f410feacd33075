/*
 * Follows a new account from the launch activity's wallet row to an opened wallet. The row is
 * awaited until visible, and its click raises a confirm dialog whose positive button starts the
 * wallet-opening activity. That activity is built from the captured intent, its checkbox and agree
 * button are clicked, and it must start the activation activity and finish. A second click on the
 * row must then start the wallet activity instead, so the row's target changes once the wallet is
 * opened.
 */
package org.telegram.ui.ui_v3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.project.zhwlrp.R;
import com.project.zhwlrp.ui.activity.MyWalletActivity;
import com.project.zhwlrp.ui.activity.OpenWalletInsActivity;
import com.project.zhwlrp.ui.activity.WalletActiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.ui.LaunchActivity;

import stubserver.TestServer;

/** J1/J2: the me tab's wallet row asks a new user to open the wallet, which the face check does. */
@RunWith(RobolectricTestRunner.class)
public class WalletEntryTest {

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
    public void newUserOpensTheWalletWithTheFaceCheck() throws Exception {
        TestServer.loginAs("8613800000801", "Wendy");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        TestServer.waitLong(() -> launch.findViewById(im.kexin.app.messenger.R.id.ll_wallet) != null
                && launch.findViewById(im.kexin.app.messenger.R.id.ll_wallet).getVisibility() == android.view.View.VISIBLE);
        launch.findViewById(im.kexin.app.messenger.R.id.ll_wallet).performClick();
        // The dialog is checked as the app's own AlertDialog class, but it is cast to
        // android.app.AlertDialog to press its button, so the cast needs the first to extend the
        // second.
        TestServer.waitLong(() -> ShadowDialog.getLatestDialog() instanceof org.telegram.ui.ActionBar.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued for the following get, and get removes it, so later peeks
        // on launch do not see this intent again.
        TestServer.waitLong(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(OpenWalletInsActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not launch a started activity by itself, so it is built by hand from
        // the captured intent.
        OpenWalletInsActivity open = Robolectric.buildActivity(OpenWalletInsActivity.class, next).setup().get();
        open.findViewById(R.id.cb_wallet).performClick();
        open.findViewById(R.id.sb_agree_authorize).performClick();
        // Each poll idles the main looper by 100 ms of shadow time, so delayed main-thread tasks
        // run before isFinishing is checked.
        TestServer.waitLong(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return open.isFinishing();
        });
        assertEquals(WalletActiveActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        // The earlier get emptied launch's queue, so the next started activity here comes from
        // this second click.
        launch.findViewById(im.kexin.app.messenger.R.id.ll_wallet).performClick();
        TestServer.waitLong(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(MyWalletActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
