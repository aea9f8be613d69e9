package me.syririx.widget.smoothcamera.util;

import com.d.a.n;

/**
 * Builders for animation values, one per view property; each passes its property name and the
 * caller's values unchanged to n.a.
 */
public class AnimatorUtils {
    public static final String ROTATION = "rotation";
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";
    /**
     * Static helpers only; never instantiated.
     */
    private AnimatorUtils() {
    }
    public static n rotation(float... values) {
        return n.a(ROTATION, values);
    }
    public static n translationX(float... values) {
        return n.a(TRANSLATION_X, values);
    }
    public static n translationY(float... values) {
        return n.a(TRANSLATION_Y, values);
    }
    public static n scaleX(float... values) {
        return n.a(SCALE_X, values);
    }
    public static n scaleY(float... values) {
        return n.a( SCALE_Y, values);
    }



}
