/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class BoxingFileHelper {
    private BoxingFileHelper() {
    }

    /** A writable "boxing" cache folder (external cache when mounted, else internal), or null. */
    public static String getCacheDir(Context context) {
        if (context == null) return null;
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        if (base == null) return null;
        File dir = new File(base, "boxing");
        if (!dir.exists() && !dir.mkdirs()) return null;
        return dir.getAbsolutePath();
    }
}
