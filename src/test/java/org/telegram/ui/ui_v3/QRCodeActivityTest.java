/*
 * Robolectric tests of the user's QR code screen and of scanning a picture from the gallery.
 * Native graphics are on, so bitmaps are really drawn and can be decoded with QRBarcodeHelper.
 * Gallery is registered for the MediaStore authority and answers queries with the files in the
 * app's album folder, newest first, so a picture just saved or written there is the first one the
 * picker shows. A scan goes through the add-contact screen, the scan screen and its picture
 * picker. Tests then check where the app lands: on my profile, in the browser, or on a single
 * toast with no vibration.
 */
package org.telegram.ui.ui_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import im.kexin.app.messenger.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ScavengingActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;
import org.zaldedex.android.zxing.QRBarcodeHelper;

import stubserver.State;
import stubserver.TestServer;

/**
 * My QR code shows my link; saved to the gallery and scanned from there, it opens my profile.
 * A code of another kind opens in the browser. Drawn for real (native graphics): the code is read
 * back from its image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeActivityTest {

    /** The phone's gallery: the pictures in the app's album folder, newest first. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // Only the album folder is listed; sorting by last-modified time, latest first, puts
            // the newest picture at the top of the picker.
            File[] files = AndroidUtilities.getAlbumDir().listFiles();
            java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // Each row carries only the file's absolute path, in the DATA column.
                cursor.addRow(new Object[]{file.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        TestServer.bindPermissionBridge();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        // registerProviderInternal binds this Gallery instance to the MediaStore authority for the
        // content resolver.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
    }

    @After
    public void tearDown() {
        TestServer.logout();
    }

    /** From the contacts' "add" screen: scan, pick the newest picture of the gallery. */
    private static void scanFromGallery(LaunchActivity launch) throws Exception {
        ScavengingActivity scan = pickOnScanScreen(launch);
        // The scan is over once the top screen is neither the scan screen nor the album picker.
        TestServer.waitUntil(() -> launch.getLastFragment() != scan && !(launch.getLastFragment() instanceof org.telegram.ui.PhotoAlbumPickerActivity));
    }

    /** From the contacts' "add" screen: open the scan screen and pick the gallery's newest picture on it. */
    private static ScavengingActivity pickOnScanScreen(LaunchActivity launch) throws Exception {
        launch.presentFragment(new AddContactActivity());
        launch.findViewById(R.id.ll_scan).performClick();
        ScavengingActivity scan = (ScavengingActivity) launch.getLastFragment();
        // base_ll_right on the scan screen opens the picture picker, and its grid is found by
        // searching the picker's view tree.
        launch.findViewById(R.id.base_ll_right).performClick();
        androidx.recyclerview.widget.RecyclerView grid = find(launch.getLastFragment().getFragmentView());
        TestServer.waitUntil(() -> grid.getChildCount() > 0);
        // The first cell is the newest picture, given the order in which Gallery returns files.
        grid.getChildAt(0).performClick();
        // The scan screen is returned so callers can tell whether the app has left it.
        return scan;
    }

    private static androidx.recyclerview.widget.RecyclerView find(android.view.View view) {
        // Depth-first search for the first RecyclerView in the tree; returns null if there is
        // none.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myCodeScannedFromItsImageOpensMyProfile() throws Exception {
        State.Account me = TestServer.loginAs("8613800000712", "Quinn");
        synchronized (TestServer.state()) {
            // The username is set on the server after login while holding the State lock, and the
            // profile screen is then expected to show it.
            me.username = "quinn_qr";
        }
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        TextView username = launch.findViewById(R.id.tv_user_name);
        // Waits until the profile shows the username before opening the code.
        TestServer.waitUntil(() -> "quinn_qr".equals(username.getText().toString()));
        launch.findViewById(R.id.iv_qr_code).performClick();
        assertTrue(launch.getLastFragment() instanceof QRCodeActivity);
        assertEquals("Quinn", ((TextView) launch.findViewById(R.id.tv_qr_title)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) launch.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The code is read back from the drawn bitmap and must hold the chatwith link built from
        // the username.
        assertEquals("https://chat.example/chatwith/quinn_qr", QRBarcodeHelper.imageDecode(shown));

        // Save is pressed only once the code's container has been laid out with a width.
        TestServer.waitUntil(() -> launch.findViewById(R.id.ll_qr_container).getWidth() > 0);
        launch.findViewById(R.id.tv_save_img).performClick();
        // A single file in the album folder means the saved code is both the newest picture and
        // the only one.
        TestServer.waitUntil(() -> AndroidUtilities.getAlbumDir().listFiles().length == 1);
        launch.onBackPressed();

        scanFromGallery(launch);
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof UserDeatilNewActivity);
        // The scan must land on a profile whose user_id argument is mine.
        assertEquals(me.id, launch.getLastFragment().getArguments().getInt("user_id"));
    }

    @Test
    public void withoutAnIdMyCodeScreenShowsAnErrorAndNoCode() throws Exception {
        // Sam is given no username, so there is no link to encode.
        TestServer.loginAs("8613800000714", "Sam");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(3).performClick();
        launch.findViewById(R.id.iv_qr_code).performClick();
        assertTrue(launch.getLastFragment() instanceof QRCodeActivity);
        ImageView code = launch.getLastFragment().getFragmentView().findViewById(R.id.iv_qr_code);
        // No bitmap is shown on the code view, and a dialog is showing instead.
        assertFalse(code.getDrawable() instanceof BitmapDrawable);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureWithoutACodeIsReportedOnceWithoutVibrating() throws Exception {
        TestServer.loginAs("8613800000715", "Tao");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        File picture = AndroidUtilities.generatePicturePath();
        // A plain white PNG holds no code; it is written to a new picture path, which the gallery
        // is expected to list.
        Bitmap plain = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScavengingActivity scan = pickOnScanScreen(launch);
        TestServer.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // After the first toast, another second is allowed to pass, giving a repeated report or a
        // vibration time to happen.
        long end = System.currentTimeMillis() + 1_000;
        TestServer.waitUntil(() -> System.currentTimeMillis() > end);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(launch.getString(R.string.scan_no_content), ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) launch.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        // The app must still be on the same scan screen.
        assertSame(scan, launch.getLastFragment());
    }

    @Test
    public void aCodeOfAnotherKindOpensTheBrowser() throws Exception {
        TestServer.loginAs("8613800000713", "Rui");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        File picture = AndroidUtilities.generatePicturePath();
        // The picture encodes an ordinary web link, not a chat link.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRBarcodeHelper.imageEncode("https://example.org/menu").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scanFromGallery(launch);
        // The browser is started through the application, so the test awaits the application's
        // next started activity.
        TestServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/menu", browser.getDataString());
    }
}
