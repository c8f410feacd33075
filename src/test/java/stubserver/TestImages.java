/*
 * Drives the app's image pick in a Robolectric test: a dialog item opens the album picker, whose
 * first button starts a GET_CONTENT request. The test answers that request with a solid-color PNG
 * it has just written, then clicks the crop screen's right-hand action. Each wait goes through
 * TestServer.waitUntil, which idles the main looper between checks.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import im.kexin.app.messenger.R;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PhotoAlbumPickerActivity;
import org.telegram.ui.PhotoCropActivity;


/** A user's pick of an image: "gallery" in the source dialog, the system picker, then Done. */
public final class TestImages {

    private TestImages() {
    }

    /** With the camera/gallery dialog showing: picks a 300 px image of color and crops it. */
    public static void pickFromGallery(LaunchActivity launch, int color) throws Exception {
        ListView items = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Position 1 is the dialog's second item; the clicked view is null, so only the list's
        // click listener is used.
        items.performItemClick(null, 1, 1);
        pickInAlbum(launch, color);
    }

    /** With the photo album showing: the same through its system picker button. */
    public static void pickInAlbum(LaunchActivity launch, int color) throws Exception {
        TestServer.waitUntil(() -> launch.getLastFragment() instanceof PhotoAlbumPickerActivity);
        // Clicks the first Button found depth-first in the picker fragment's view.
        button(launch.getLastFragment().getFragmentView()).performClick();
        // Takes the start that this click recorded, so an earlier start of this activity must
        // already have been consumed.
        Intent pick = shadowOf(launch).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file lies in the app's cache dir so the returned file Uri points inside the app's
        // own storage.
        File png = File.createTempFile("pick", ".png", launch.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result answers the recorded request, and the crop fragment is expected on top right
        // after it.
        shadowOf(launch).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        PhotoCropActivity crop = (PhotoCropActivity) launch.getLastFragment();
        // Waits until the action view has a width, that is, until it has been laid out.
        TestServer.waitUntil(() -> launch.findViewById(R.id.base_ll_right).getWidth() > 0);
        launch.findViewById(R.id.base_ll_right).performClick();
        TestServer.waitUntil(() -> launch.getLastFragment() != crop);
    }

    /**
     * Searches depth-first, children in index order, and returns null when the tree holds no
     * Button.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
