/* Stand-in for Luban (top.zibin:Luban, not served by any registry): only the members this app calls. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Compresses one picture into a JPEG in the app's cache folder: the picture is scaled down so
 * that its longer side fits the gear's limit, turned upright by its EXIF orientation, and
 * written at the gear's quality.
 */
public class Luban {

    /**
     * Setters store the picture, gear and listener, and launch (on a new thread, reporting on the
     * main thread) or asObservable then runs compress. Compress picks the largest power-of-two
     * sample that keeps the longer side at or above the gear's limit (4000 px at 1280: sample 2
     * gives 2000, but sample 4 would give 1000, so 2), scales the result down to the limit,
     * rotates it by its EXIF orientation, and writes a JPEG into the cache folder.
     */
    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private static final String CACHE_DIR = "luban_disk_cache";

    private final File cacheDir;
    private File file;
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), CACHE_DIR));
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses on a worker thread; the listener hears about it on the main thread. */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final OnCompressListener l = listener;
        if (l != null) {
            l.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    if (l != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onSuccess(out);
                            }
                        });
                    }
                } catch (final Throwable e) {
                    if (l != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onError(e);
                            }
                        });
                    }
                }
            }
        }, "luban").start();
    }

    /** Compresses when subscribed to, on the subscriber's thread, and emits the new file. */
    public Observable<File> asObservable() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        });
    }

    private File compress() throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no picture to compress: " + file);
        }
        int maxSide = gear == FIRST_GEAR ? 1600 : 1280;
        int quality = gear == FIRST_GEAR ? 75 : 60;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + file);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (bitmap == null) {
            throw new IOException("could not decode " + file);
        }

        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int degrees = rotationOf(file);
        if (scale < 1f || degrees != 0) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postRotate(degrees);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (turned != bitmap) {
                bitmap.recycle();
                bitmap = turned;
            }
        }

        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("could not make " + cacheDir);
        }
        File out = new File(cacheDir, System.currentTimeMillis() + "_" + file.getName().hashCode() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("could not write " + out);
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }

    private static int rotationOf(File file) {
        try {
            int o = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
