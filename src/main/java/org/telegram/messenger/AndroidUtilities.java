/*
 * Static Android helpers that read the shared application context. They capture screen density and
 * status-bar height once, post work to the main thread and cache asset typefaces. They also locate
 * the cache and picture folders, ask the media scanner to index files, and turn simple bold markup
 * into spans.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import im.kexin.app.messenger.ApplicationLoader;

public class AndroidUtilities {

    /**
     * Guarded by its own monitor in getTypeface. A failed load is not stored, so the next call
     * tries the asset again.
     */
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Created on first use and bound to the main looper, so posted work runs on the UI thread
     * whichever thread posts it.
     */
    private static Handler uiHandler;

    public static float density = 1;
    public static int statusBarHeight = 0;

    static {
        // Runs once, when the class is first used. If the application context isn't set yet,
        // density stays 1 and statusBarHeight stays 0 for the rest of the process.
        Context context = ApplicationLoader.applicationContext;
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            }
        }
    }

    private static Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            getUiHandler().post(runnable);
        } else {
            getUiHandler().postDelayed(runnable, delay);
        }
    }

    /**
     * Rounds up: with density 2.75, dp(10) is ceil(27.5) = 28, so a positive size never becomes 0
     * pixels. dp(0) returns 0 directly.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    public static boolean isTablet() {
        Context context = ApplicationLoader.applicationContext;
        if (context == null) {
            return false;
        }
        // The masked screenLayout gives the size class, and large and xlarge screens count as
        // tablets.
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            Typeface t = typefaceCache.get(assetPath);
            if (t == null) {
                try {
                    t = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                } catch (Exception e) {
                    FileLog.e("Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return Typeface.DEFAULT;
                }
                typefaceCache.put(assetPath, t);
            }
            return t;
        }
    }

    public static File getCacheDir() {
        Context context = ApplicationLoader.applicationContext;
        // Prefers the external cache folder and falls back to internal storage when external
        // storage isn't available. mkdirs creates the folder if it is missing.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static File getAlbumDir() {
        File dir = ApplicationLoader.applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(ApplicationLoader.applicationContext.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        return dir;
    }

    public static File generatePicturePath() {
        try {
            // The name carries the time down to milliseconds, formatted in the US locale so the
            // digits stay ASCII. Two calls in the same millisecond get the same path.
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            return new File(getAlbumDir(), "IMG_" + date + ".jpg");
        } catch (Exception e) {
            FileLog.e(e);
        }
        return null;
    }

    public static void addMediaToGallery(String fromPath) {
        if (fromPath == null) {
            return;
        }
        addMediaToGallery(Uri.fromFile(new File(fromPath)));
    }

    public static void addMediaToGallery(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            // The media-scanner broadcast asks the system to index the file so gallery apps show
            // it. Failures are only logged.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            ApplicationLoader.applicationContext.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /** Turns &lt;b&gt;…&lt;/b&gt; and **…** into bold spans and &lt;br&gt; into line breaks. */
    public static SpannableStringBuilder replaceTags(String str) {
        String text = str.replace("<br>", "\n").replace("<br/>", "\n");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int pos = 0;
        while (pos < text.length()) {
            int startB = text.indexOf("<b>", pos);
            int startS = text.indexOf("**", pos);
            String open;
            String close;
            int start;
            // Whichever marker starts first is used: "a **b** <b>c</b>" becomes "a b c" with "b"
            // and "c" bold. An opener without its closer stops the scan, and the rest, markers
            // included, is kept as plain text.
            if (startB >= 0 && (startS < 0 || startB < startS)) {
                start = startB;
                open = "<b>";
                close = "</b>";
            } else if (startS >= 0) {
                start = startS;
                open = "**";
                close = "**";
            } else {
                break;
            }
            int end = text.indexOf(close, start + open.length());
            if (end < 0) {
                break;
            }
            builder.append(text, pos, start);
            int spanStart = builder.length();
            builder.append(text, start + open.length(), end);
            builder.setSpan(new StyleSpan(Typeface.BOLD), spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = end + close.length();
        }
        if (pos < text.length()) {
            builder.append(text, pos, text.length());
        }
        return builder;
    }
}
