/*
 * Serializable holder for a picture location and a timestamp, ordered newest first. compareTo
 * compares the other photo's date against this one's, so sorting puts larger dates ahead, and
 * comparing against null returns 1.
 */
package me.syririx.widget.smoothcamera;

import java.io.Serializable;

/**
 * 一张待裁剪的照片：图片路径（或 file: Uri）和拍摄/选取的时间
 */
public class Photo implements Serializable, Comparable<Photo> {

    private String imageUri;
    private long date;

    public Photo(String imageUri, long date) {
        this.imageUri = imageUri;
        this.date = date;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public int compareTo(Photo another) {
        if (another == null) {
            return 1;
        }
        return Long.valueOf(another.getDate()).compareTo(date);
    }
}
