package me.syririx.widget.crop.util;

import java.io.File;

/**
 * File helpers of the crop widget: the screens that crop pictures keep their photos and crops in a
 * temporary folder and remove it with deleteFile when they close.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder together with everything in it. Returns whether nothing of it is
     * left; a missing file counts as deleted.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
