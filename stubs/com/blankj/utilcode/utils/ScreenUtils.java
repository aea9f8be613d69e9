/* Stand-in for blankj utilcode 1.3.x (not served by any registry): only the members this app calls. */
package com.blankj.utilcode.utils;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
