/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing.model.config;

import android.net.Uri;

import java.io.Serializable;

/** Where a cropped image is written and its aspect ratio (0 = free). Result size is not limited (0). */
public class BoxingCropOption implements Serializable {
    private final String destination;
    private float aspectRatioX;
    private float aspectRatioY;

    public BoxingCropOption(Uri destination) {
        this.destination = destination.toString();
    }

    public BoxingCropOption aspectRatio(float x, float y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public int getMaxWidth() {
        return 0;
    }

    public int getMaxHeight() {
        return 0;
    }

    public Uri getDestination() {
        return Uri.parse(destination);
    }
}
