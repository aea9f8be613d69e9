/* Stand-in for blankj utilcode 1.3.x (not served by any registry): only the members this app calls. */
package com.blankj.utilcode.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /** True if the directory exists afterwards (made with its parents when missing). */
    public static boolean createOrExistsDir(String dirPath) {
        return !StringUtils.isSpace(dirPath) && createOrExistsDir(new File(dirPath));
    }

    /** Copies srcFile to destFile; false if the source is not a file or the target file already exists. */
    public static boolean copyFile(File srcFile, File destFile) {
        if (srcFile == null || destFile == null) {
            return false;
        }
        if (!srcFile.isFile() || destFile.isFile()) {
            return false;
        }
        if (!createOrExistsDir(destFile.getParentFile())) {
            return false;
        }
        try {
            return writeFileFromIS(destFile, new FileInputStream(srcFile), false);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the stream to filePath (making its folders), then closes the stream. */
    public static boolean writeFileFromIS(String filePath, InputStream is, boolean append) {
        if (StringUtils.isSpace(filePath)) {
            return false;
        }
        return writeFileFromIS(new File(filePath), is, append);
    }

    private static boolean writeFileFromIS(File file, InputStream is, boolean append) {
        if (is == null) {
            return false;
        }
        try (InputStream in = is) {
            if (!createOrExistsDir(file.getParentFile())) {
                return false;
            }
            try (OutputStream os = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }
}
