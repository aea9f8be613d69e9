package me.syririx.widget.smoothcamera;

import java.io.Serializable;

/**
 * One picture handed to the camera flow (CameraManager.processPhotoItem): where the image is (a file
 * path or a uri string) and when it was taken, in milliseconds.
 */
public class Photo implements Serializable {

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
}
