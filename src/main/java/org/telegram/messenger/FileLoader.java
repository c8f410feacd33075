package org.telegram.messenger;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;

/**
 * Where the app keeps its files, and the files it hands to the server. A file is "uploaded" by
 * reading it into an InputFile: the request that uses the file (a profile photo, an image of a
 * report) carries its bytes.
 */
public class FileLoader {

    public static final int MEDIA_DIR_CACHE = 4;

    /** A file ready to go with a request: its name and content. */
    public static class TL_inputFile extends TLRPC.InputFile {
        public String name;
        public byte[] bytes;
    }

    private static volatile FileLoader Instance;

    public static FileLoader getInstance() {
        FileLoader localInstance = Instance;
        if (localInstance == null) {
            synchronized (FileLoader.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new FileLoader();
                }
            }
        }
        return localInstance;
    }

    private final DispatchQueue fileLoaderQueue = new DispatchQueue("fileUploadQueue");

    public File getDirectory(int type) {
        return AndroidUtilities.getCacheDir();
    }

    /**
     * Reads the file at location on a background thread, then posts FileDidUpload(location,
     * InputFile) or FileDidFailUpload(location, encrypted) on the UI thread. type is the kind of
     * file (16777216 a photo).
     */
    public void uploadFile(final String location, final boolean encrypted, final boolean small, final int type) {
        if (location == null) {
            return;
        }
        fileLoaderQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                File file = new File(location);
                TL_inputFile inputFile = null;
                try (FileInputStream stream = new FileInputStream(file)) {
                    byte[] bytes = new byte[(int) file.length()];
                    int read = 0;
                    while (read < bytes.length) {
                        int count = stream.read(bytes, read, bytes.length - read);
                        if (count < 0) {
                            break;
                        }
                        read += count;
                    }
                    if (read == bytes.length && read > 0) {
                        inputFile = new TL_inputFile();
                        inputFile.name = file.getName();
                        inputFile.bytes = bytes;
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                }
                final TL_inputFile result = inputFile;
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.FileDidUpload, location, result);
                        } else {
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.FileDidFailUpload, location, encrypted);
                        }
                    }
                });
            }
        });
    }

    /**
     * The size whose longer side is nearest to side. A size's dimensions come from its bytes or
     * its file in the cache; when none is known the lists hold the small size first and the big
     * one last, so side up to 320 takes the first and a bigger side the last.
     */
    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        TLRPC.PhotoSize closest = null;
        int closestDiff = Integer.MAX_VALUE;
        for (TLRPC.PhotoSize size : sizes) {
            int longSide = longSideOf(size);
            if (longSide <= 0) {
                continue;
            }
            int diff = Math.abs(longSide - side);
            if (diff < closestDiff) {
                closestDiff = diff;
                closest = size;
            }
        }
        if (closest != null) {
            return closest;
        }
        return side <= 320 ? sizes.get(0) : sizes.get(sizes.size() - 1);
    }

    private static int longSideOf(TLRPC.PhotoSize size) {
        if (size == null) {
            return 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (size.bytes != null && size.bytes.length > 0) {
            BitmapFactory.decodeByteArray(size.bytes, 0, size.bytes.length, options);
        } else if (size.location != null) {
            File file = getPathToAttach(size.location, "jpg");
            if (!file.exists()) {
                return 0;
            }
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } else {
            return 0;
        }
        return Math.max(options.outWidth, options.outHeight);
    }

    /** The cache file of a location: volume_id_local_id.ext, as ImageLoader saves its photos. */
    static File getPathToAttach(TLRPC.FileLocation location, String ext) {
        return new File(getInstance().getDirectory(MEDIA_DIR_CACHE), location.volume_id + "_" + location.local_id + "." + ext);
    }
}
