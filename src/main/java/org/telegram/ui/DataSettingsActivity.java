/*
 * Shows the combined size of two cache directories in one row and empties them when that row is
 * tapped. Measuring and deleting each run on a new background thread and post the result back
 * through AndroidUtilities.runOnUIThread. Clearing ends by measuring again, so the row shows what
 * is left. onResume measures on every return to the screen.
 */
package org.telegram.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;

import im.kexin.app.messenger.R;

import java.io.File;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Data and storage: shows how much the app's cache holds and clears it.
 */
public class DataSettingsActivity extends BaseFragment {

    private LinearLayout cacheRow;

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("DataSettings", R.string.DataSettings));
        ScreenRows list = new ScreenRows(context);
        // The row is kept so the background measurement can replace its "…" value once it
        // finishes.
        cacheRow = list.row(LocaleController.getString("ClearCache", R.string.ClearCache), "…", v -> clearCache());
        return list.scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measuring here rather than in createView refreshes the size each time the screen comes
        // back into view.
        measureCache();
    }

    private File[] cacheDirs() {
        return new File[]{AndroidUtilities.getCacheDir(), mContext.getCacheDir()};
    }

    private void measureCache() {
        final Context context = mContext;
        new Thread(() -> {
            long size = 0;
            for (File dir : cacheDirs()) {
                size += sizeOf(dir);
            }
            final String text = Formatter.formatFileSize(context, size);
            AndroidUtilities.runOnUIThread(() -> ScreenRows.setValue(cacheRow, text));
        }).start();
    }

    private void clearCache() {
        new Thread(() -> {
            for (File dir : cacheDirs()) {
                // Only the entries are deleted; the cache directories themselves stay. listFiles
                // gives null for a path that is not a readable directory, and that directory is
                // then skipped.
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        delete(f);
                    }
                }
            }
            // This runs on the UI thread, but measureCache starts its own thread, so no file
            // walking happens there.
            AndroidUtilities.runOnUIThread(this::measureCache);
        }).start();
    }

    /**
     * Adds up file lengths recursively, and a directory adds only its children. For example, a
     * directory holding files of 10 and 20 bytes and an empty subdirectory counts 30.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    /**
     * Children go first because File.delete does not remove a directory that still has entries.
     * The result of delete is ignored, so anything that cannot be removed simply stays and shows
     * up in the next measurement.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }
}
