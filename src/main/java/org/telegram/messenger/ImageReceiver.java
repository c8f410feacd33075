package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.quararia.base.http.UrlAddress;

import java.io.File;

import im.kexin.app.messenger.ApplicationLoader;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * Loads one image of the server (a file location, or a document shown by its thumb) into a
 * bitmap and tells its delegate on the UI thread, set false with no bitmap when the load fails.
 * A file saved in the cache (volume_id_local_id.ext) is read from there; other files are fetched
 * from the server at "file/" + the location's span string.
 */
public class ImageReceiver {

    public interface ImageReceiverDelegate {
        void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb);
    }

    private static final DispatchQueue imageLoadQueue = new DispatchQueue("imageLoadQueue");

    public TLObject currentImageLocation;

    private ImageReceiverDelegate delegate;
    private Bitmap bitmap;
    private int roundRadius;
    private boolean visible = true;
    private int loadToken;

    public void setDelegate(ImageReceiverDelegate delegate) {
        this.delegate = delegate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    /** A receiver that is not visible keeps its bitmap but tells its delegate nothing. */
    public void setVisible(boolean value, boolean invalidate) {
        visible = value;
        if (value && invalidate && bitmap != null && delegate != null) {
            delegate.didSetImage(this, true, false);
        }
    }

    public void setImage(TLObject fileLocation, String filter, TLRPC.FileLocation thumbLocation, String thumbFilter, int size) {
        setImage(fileLocation, filter, thumbLocation, thumbFilter, null, 0);
    }

    /**
     * ext is the file type ("webp" for a sticker document); jpg when null. A document is loaded by
     * its thumb location; when the image itself can't be loaded the thumb is shown instead.
     */
    public void setImage(TLObject fileLocation, String filter, final TLRPC.FileLocation thumbLocation, String thumbFilter, String ext, int cacheType) {
        currentImageLocation = fileLocation;
        bitmap = null;
        final int token = ++loadToken;
        final String type = ext != null ? ext : "jpg";
        final TLRPC.FileLocation location;
        if (fileLocation instanceof TLRPC.FileLocation) {
            location = (TLRPC.FileLocation) fileLocation;
        } else if (fileLocation instanceof TLRPC.Document && ((TLRPC.Document) fileLocation).thumb != null) {
            location = ((TLRPC.Document) fileLocation).thumb.location;
        } else {
            location = null;
        }
        if (location == null && thumbLocation == null) {
            return;
        }
        imageLoadQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                Bitmap result = load(location, type);
                boolean thumb = false;
                if (result == null && thumbLocation != null && thumbLocation != location) {
                    result = load(thumbLocation, type);
                    thumb = true;
                }
                final Bitmap loaded = result;
                final boolean isThumb = thumb;
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (token != loadToken) {
                            return;
                        }
                        bitmap = loaded;
                        if (visible && delegate != null) {
                            delegate.didSetImage(ImageReceiver.this, loaded != null, isThumb);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(TLRPC.FileLocation location, String ext) {
        if (location == null) {
            return null;
        }
        try {
            File file = FileLoader.getPathToAttach(location, ext);
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            return Glide.with(ApplicationLoader.applicationContext).asBitmap()
                    .load(UrlAddress.BASE_URL + "file/" + location.getSpanString())
                    .submit().get();
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }
}
