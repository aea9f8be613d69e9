/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/** What the picker offers (its mode) and whether a picked image is cropped first. */
public class BoxingConfig implements Serializable {
    public enum Mode {
        SINGLE_IMG, VIDEO
    }

    private final Mode mode;
    private BoxingCropOption cropOption;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        this.cropOption = cropOption;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public BoxingCropOption getCropOption() {
        return cropOption;
    }
}
