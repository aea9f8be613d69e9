package me.syririx.widget.smoothcamera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding and saving of the camera's pictures.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes the picture so that it fits in maxWidth x maxHeight (sampled down by powers of two,
     * then scaled), turned upright by its EXIF orientation. Null when the file can't be decoded.
     */
    public static Bitmap decodeBitmapWithOrientationMax(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int degrees = orientationDegrees(path);
        boolean turned = degrees == 90 || degrees == 270;
        int width = turned ? bounds.outHeight : bounds.outWidth;
        int height = turned ? bounds.outWidth : bounds.outHeight;
        if (maxWidth <= 0) maxWidth = width;
        if (maxHeight <= 0) maxHeight = height;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= maxWidth && height / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        float w = turned ? bitmap.getHeight() : bitmap.getWidth();
        float h = turned ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(1f, Math.min(maxWidth / w, maxHeight / h));
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /** The clockwise turn that the picture's EXIF orientation asks for: 0, 90, 180 or 270. */
    public static int orientationDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // No readable EXIF (e.g. a PNG without it): taken as upright.
            return 0;
        }
    }

    /**
     * Writes the bitmap to the path as a JPEG (quality 90), making its folder when needed. With
     * addToGallery the media scanner is told of the new file.
     */
    public static void saveToFile(Context context, String path, boolean addToGallery, Bitmap bitmap) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + path);
            }
        } finally {
            out.close();
        }
        if (addToGallery) {
            android.media.MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
