/* Stand-in for the fanyu image compressor (com.van.fanyu.library, not served by any registry): only the members this app calls. */
package com.van.fanyu.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a picture file into a JPEG of the given quality (0-100) beside it, off the main
 * thread: new Compresser(quality, path).doCompress(listener). The listener hears the new file's
 * path on the main thread; a picture that can't be read or written is handed back unchanged.
 */
public class Compresser {

    /** Pictures wider or taller than this are scaled down by powers of two first. */
    private static final int MAX_SIDE = 1600;

    public interface CompleteListener {
        void onSuccess(String newPath);
    }

    private final int mQuality;
    private final String mPath;

    public Compresser(int quality, String path) {
        mQuality = Math.max(0, Math.min(100, quality));
        mPath = path;
    }

    public void doCompress(final CompleteListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = compress();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        }, "compresser").start();
    }

    private String compress() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return mPath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
        if (bitmap == null) {
            return mPath;
        }
        File source = new File(mPath);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compressed.jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return mPath;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
