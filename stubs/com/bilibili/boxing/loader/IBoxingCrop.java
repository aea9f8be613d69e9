/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

/** Crops a picked image; the app supplies one through BoxingCrop. */
public interface IBoxingCrop {
    /** Starts cropping path; the result must come back to fragment's onActivityResult under requestCode. */
    void onStartCrop(Context context, Fragment fragment, @NonNull BoxingCropOption cropConfig, @NonNull String path, int requestCode);

    /** The cropped image's Uri from that result, or null when there is none. */
    Uri onCropFinish(int resultCode, Intent data);
}
