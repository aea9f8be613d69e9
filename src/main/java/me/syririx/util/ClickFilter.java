/*
 * Detects repeated clicks by comparing each call's time with the time of the previous call.
 */
package me.syririx.util;

/**
 * 防止快速重复点击.
 */

public class ClickFilter {

    /**
     * Shared by every caller, so a click on any control restarts the window for all of them.
     */
    private static long lastClickTime = 0L;

    /**
     * 是否连续点击
     *
     * @param minDelta 连续点击的最小间隔，比较此参数即判断连续点击
     */
    public static boolean isRapidClick(int minDelta) {
        long time = System.currentTimeMillis();
        long diffTime = time - lastClickTime;
        lastClickTime = time;
        // Every call updates lastClickTime, even one that is rejected, so a steady run of taps
        // faster than minDelta keeps returning true.
        if (diffTime <= minDelta) {
            return true;
        }
        return false;
    }
}
