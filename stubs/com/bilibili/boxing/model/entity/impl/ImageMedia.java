/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing.model.entity.impl;

import android.media.ExifInterface;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;

/** A picked image. compress writes a smaller JPEG copy; the original file is never changed. */
public class ImageMedia extends BaseMedia {
    private static final long MAX_IMAGE_SIZE = 1024 * 1024L;
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD};
    private String mCompressPath;

    public ImageMedia(String path) {
        super(path);
    }

    /** Writes a JPEG copy of at most 1 MB; true when the copy exists. */
    public boolean compress(ImageCompressor imageCompressor) {
        File out = imageCompressor.compress(new File(getPath()), MAX_IMAGE_SIZE);
        mCompressPath = out == null ? null : out.getAbsolutePath();
        return out != null;
    }

    /** Clears the date, device and location tags of the compressed copy. */
    public void removeExif() {
        if (mCompressPath == null) return;
        try {
            ExifInterface exif = new ExifInterface(mCompressPath);
            for (String tag : EXIF_TAGS) {
                exif.setAttribute(tag, null);
            }
            exif.saveAttributes();
        } catch (Exception ignored) {
            // Not a JPEG the platform can rewrite: left as it is.
        }
    }
}
