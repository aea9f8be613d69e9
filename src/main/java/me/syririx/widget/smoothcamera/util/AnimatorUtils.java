/*
 * Static helpers that turn a view property name and float keyframes into a PropertyValuesHolder,
 * so several properties can be combined into one animator. The private constructor keeps the class
 * from being instantiated.
 */
package me.syririx.widget.smoothcamera.util;

import com.nineoldandroids.animation.PropertyValuesHolder;

/**
 * Builders for animation values, one per view property; each passes its property name and the
 * caller's values unchanged to PropertyValuesHolder.ofFloat.
 */
public class AnimatorUtils {
    /**
     * These strings must match the view's setter names (setRotation, setTranslationX and so on),
     * because the animation library finds the setter from the property name.
     */
    public static final String ROTATION = "rotation";
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";
    private AnimatorUtils() {
    }
    public static PropertyValuesHolder rotation(float... values) {
        return PropertyValuesHolder.ofFloat(ROTATION, values);
    }
    public static PropertyValuesHolder translationX(float... values) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_X, values);
    }
    public static PropertyValuesHolder translationY(float... values) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_Y, values);
    }
    public static PropertyValuesHolder scaleX(float... values) {
        return PropertyValuesHolder.ofFloat(SCALE_X, values);
    }
    public static PropertyValuesHolder scaleY(float... values) {
        return PropertyValuesHolder.ofFloat( SCALE_Y, values);
    }



}
