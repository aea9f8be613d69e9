package me.syririx.widget.smoothcamera.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the camera screens. The camera works in portrait, so its width is the shorter
 * side of the display and its height the longer one, whatever the current orientation.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthForCamera(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenHeightForCamera(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
