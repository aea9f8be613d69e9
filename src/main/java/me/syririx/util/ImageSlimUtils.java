/*
 * Appends the imageslim query to an image URL and turns null or empty input into an empty string.
 */
package me.syririx.util;

import android.text.TextUtils;

public class ImageSlimUtils {

    public static String toSlimImageUrl(String url) {
        String imageUrl;
        if (TextUtils.isEmpty(url)) {
            imageUrl = "";
        } else {
            imageUrl = url + "?imageslim";
        }

        return imageUrl;
    }

}
