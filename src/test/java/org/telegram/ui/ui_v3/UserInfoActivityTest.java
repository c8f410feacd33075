/*
 * Drives the profile editor from the launch activity: it renames a logged-in account, then picks a
 * red gallery image as its photo. Each change is checked on the server's account object, in the
 * client's user cache and in the views of both the profile page and the page under it. Storage
 * permissions are granted before each test, ahead of the gallery pick.
 */
package org.telegram.ui.ui_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import im.kexin.app.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;

import stubserver.State;
import stubserver.TestImages;
import stubserver.TestServer;

/** My profile: a new name and a photo from the gallery reach the server and show. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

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

    @Test
    public void nameAndPhotoChangeAndShow() throws Exception {
        State.Account me = TestServer.loginAs("8613800000702", "Max");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        launch.findViewById(com.velnetor.walletlib.R.id.ll_header).performClick();
        // The cast expects the header click to have presented the profile page on top; info is
        // kept to recognise that page again once the name editor closes.
        UserInfoActivity info = (UserInfoActivity) launch.getLastFragment();
        TestServer.settle(); // the profile that these pages load lands before the change

        launch.findViewById(R.id.ll_name).performClick();
        ((EditText) launch.findViewById(R.id.et_nick_name)).setText("Maxine");
        launch.findViewById(R.id.base_ll_right).performClick();
        // Saving closes the name editor, so info being on top again marks the save as done, and
        // only then is the server's first_name asserted.
        TestServer.waitUntil(() -> launch.getLastFragment() == info);
        assertEquals("Maxine", me.first_name);
        TestServer.waitUntil(() -> "Maxine".equals(((TextView) launch.findViewById(R.id.tv_name)).getText().toString()));

        launch.findViewById(R.id.ll_wallet).performClick();
        TestImages.pickFromGallery(launch, Color.RED);
        // Two waits: first the server records a photo, then the client's cached user for the
        // logged-in id holds a TL_userProfilePhoto, so the update reached the client too.
        TestServer.waitUntil(() -> me.photo != null);
        TestServer.waitUntil(() -> {
            TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
            return user.photo instanceof TLRPC.TL_userProfilePhoto;
        });
        // Back shows the page under the profile, whose avatar drawable and full name must both
        // reflect the changes.
        launch.onBackPressed();
        TestServer.waitUntil(() -> ((com.mysiga.lib.view.CircleTextView) launch.findViewById(R.id.iv_left)).getDrawable() != null);
        assertEquals("Maxine", ((TextView) launch.findViewById(R.id.tv_full_name)).getText().toString());
    }
}
