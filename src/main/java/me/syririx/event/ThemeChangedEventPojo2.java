/*
 * Has the same two public int fields and constructor as ThemeChangedEventPojo1, but is a separate
 * Serializable type.
 */
package me.syririx.event;

import java.io.Serializable;

public class ThemeChangedEventPojo2 implements Serializable {
    public int plate_type;
    public int color_type;

    public ThemeChangedEventPojo2(int plate_type, int color_type) {
        this.plate_type = plate_type;
        this.color_type = color_type;
    }
}
