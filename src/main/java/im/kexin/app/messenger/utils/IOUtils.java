package im.kexin.app.messenger.utils;

import java.io.File;

public class IOUtils {

    /** Size of the file in bytes, 0 when it does not exist. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }
}
