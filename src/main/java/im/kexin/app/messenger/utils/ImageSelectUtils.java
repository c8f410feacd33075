/*
 * Wraps an ImageSelectTools built for the given fragment and forwards the camera, activity-result
 * and destroy calls to it. initImageSelecter adapts its multi-path callback to a listener that
 * takes a single path. A result reaches the caller only after initImageSelecter has installed that
 * listener.
 */
package im.kexin.app.messenger.utils;

import android.content.Intent;

import java.util.List;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.AvatarUpdater;

/** Picks one photo (camera or gallery, cropped) for a fragment and hands back its path. */
public class ImageSelectUtils {

    private final ImageSelectTools imageSelectTools;

    public ImageSelectUtils(BaseFragment fragment) {
        imageSelectTools = new ImageSelectTools(fragment, true);
    }

    public void initImageSelecter(final AvatarUpdater.OnImageSelectListener listener) {
        imageSelectTools.setOnImageSelectListener(new ImageSelectTools.OnImageSelectListener() {
            @Override
            public void onSelect(List<String> paths, String vectorPath) {
                // A null listener drops the result silently rather than failing.
                if (listener == null) {
                    return;
                }
                // Prefers vectorPath, else the first entry of paths; e.g. a null vectorPath with
                // paths [a, b] gives a, while a null vectorPath with null or empty paths gives
                // null and no callback fires.
                String path = vectorPath != null ? vectorPath : (paths != null && !paths.isEmpty() ? paths.get(0) : null);
                if (path != null) {
                    listener.onSelect(path);
                }
            }
        });
    }

    public void showCamear() {
        imageSelectTools.showCamear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imageSelectTools.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        imageSelectTools.onDestroy();
    }
}
