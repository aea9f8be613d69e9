/*
 * Keeps one AddDigestBean in a static field visible to the whole process; the last value assigned
 * wins.
 */
package me.syririx.model;

public class CameraModel {

    /**
     * 需要移动的对象
     */
    public static AddDigestBean mAddDigestBean;

}
