/*
 * Turns picked photos into bitmaps and cache files. loadBitmap reads a file path or content Uri in
 * two passes: bounds first, then a power-of-two sampled decode turned upright by EXIF.
 * scaleAndSaveImage shrinks a bitmap, writes it as JPEG under a freshly numbered local location in
 * the FileLoader cache folder, and returns a PhotoSize pointing at it. Both return null rather
 * than throw when reading or writing fails.
 */
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import im.kexin.app.messenger.ApplicationLoader;

import org.telegram.tgnet.TLRPC;

/** Decodes picked photos and saves scaled copies of them in the cache. */
public class ImageLoader {

    /**
     * Supplies the random volume_id and secret of each saved location.
     */
    private static final SecureRandom random = new SecureRandom();
    /**
     * Process-wide counter for local_id, starting from 0 at each launch and incremented only under
     * the class lock.
     */
    private static int lastLocalId;

    /**
     * The photo at path (or, without a path, at uri) decoded to fit maxWidth x maxHeight and turned
     * upright by its EXIF orientation. With useMaxScale the sampling keeps the photo at least that
     * big; otherwise it may sample below. Null when it can't be read.
     */
    public static Bitmap loadBitmap(String path, Uri uri, float maxWidth, float maxHeight, boolean useMaxScale) {
        if (path == null && uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(path, uri, options);
            // The bounds pass decodes no pixels, and zero sizes mean the data isn't a readable
            // image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            float scaleW = options.outWidth / maxWidth;
            float scaleH = options.outHeight / maxHeight;
            // For a 4000x3000 photo and 800x800 bounds, scaleW is 5 and scaleH 3.75. useMaxScale
            // takes 5, and the loop stops at sample 4, decoding 1000x750. Otherwise 3.75 gives
            // sample 2 and 2000x1500. The sample never exceeds the chosen scale, so that side
            // stays at least as large as its bound.
            float scale = useMaxScale ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
            int sample = 1;
            if (scale > 1) {
                while (sample * 2 <= scale) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // A Uri is opened anew for this pass, since the bounds pass used up its first stream.
            Bitmap bitmap = decode(path, uri, options);
            if (bitmap == null) {
                return null;
            }
            int degrees = orientationOf(path, uri);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may return the source itself, and recycling it then would destroy
                // the result.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (Throwable e) {
            FileLog.e(e);
            return null;
        }
    }

    private static Bitmap decode(String path, Uri uri, BitmapFactory.Options options) throws Exception {
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream stream = ApplicationLoader.applicationContext.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    private static int orientationOf(String path, Uri uri) {
        try {
            ExifInterface exif;
            if (path != null) {
                exif = new ExifInterface(path);
            } else {
                try (InputStream stream = ApplicationLoader.applicationContext.getContentResolver().openInputStream(uri)) {
                    if (stream == null) {
                        return 0;
                    }
                    exif = new ExifInterface(stream);
                }
            }
            // Only the three plain rotations are handled. Mirrored or transposed orientations, a
            // missing tag and read errors all give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return 0;
    }

    public static TLRPC.PhotoSize scaleAndSaveImage(Bitmap bitmap, float maxWidth, float maxHeight, int quality, boolean cache) {
        return scaleAndSaveImage(bitmap, maxWidth, maxHeight, quality, cache, 0, 0);
    }

    /**
     * Scales the bitmap down to fit maxWidth x maxHeight, but not below minWidth x minHeight when
     * those are set, and saves it as JPEG in the cache under a new local location
     * (volume_id_local_id.jpg, a random volume_id; dc_id Integer.MIN_VALUE marks it local). With cache the JPEG bytes also go into the PhotoSize. Null when it
     * can't be saved.
     */
    public static TLRPC.PhotoSize scaleAndSaveImage(Bitmap bitmap, float maxWidth, float maxHeight, int quality, boolean cache, int minWidth, int minHeight) {
        if (bitmap == null) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        // The larger ratio makes both sides fit: 4000x3000 into 1280x1280 gives scale 3.125 and
        // 1280x960. With a 1000x1000 minimum, 960 is too small, so the smaller ratio 3 is used,
        // and the result, 1333x1000, may exceed the maximum.
        float scale = Math.max(width / maxWidth, height / maxHeight);
        if (minWidth != 0 && minHeight != 0 && (width / scale < minWidth || height / scale < minHeight)) {
            scale = Math.min(width / minWidth, height / minHeight);
        }
        int w = Math.max(1, (int) (width / scale));
        int h = Math.max(1, (int) (height / scale));
        try {
            // A scale of 1 or less never enlarges: the bitmap is saved at its own size.
            Bitmap scaled = scale > 1 ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;
            TLRPC.TL_fileLocation location = new TLRPC.TL_fileLocation();
            synchronized (ImageLoader.class) {
                location.local_id = ++lastLocalId;
            }
            // The mask keeps volume_id non-negative, so the file name has no minus sign.
            location.volume_id = random.nextLong() & Long.MAX_VALUE;
            location.dc_id = Integer.MIN_VALUE;
            location.secret = random.nextLong();
            TLRPC.PhotoSize size = new TLRPC.PhotoSize();
            size.location = location;
            File file = FileLoader.getPathToAttach(location, "jpg");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            // The PhotoSize bytes come from a second compression, not from reading the file back.
            if (cache) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                size.bytes = stream.toByteArray();
            }
            // Only the scaled copy made here is recycled; the caller's bitmap stays usable.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            return size;
        } catch (Throwable e) {
            FileLog.e(e);
            return null;
        }
    }
}
