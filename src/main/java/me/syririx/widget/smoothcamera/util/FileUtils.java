package me.syririx.widget.smoothcamera.util;

import android.content.Context;

import java.io.File;

/**
 * Where the camera screens keep their working files: a "smoothcamera" folder in the app's cache,
 * made on first use.
 */
public class FileUtils {

    private static FileUtils sInstance;

    private FileUtils() {
    }

    public static synchronized FileUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileUtils();
        }
        return sInstance;
    }

    /** The folder's absolute path, without a trailing separator. */
    public String getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "smoothcamera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
