/*
 * Describes one excerpt style choice: drawable icons for its selected and unselected states, and
 * whether its indicator is selected.
 */
package me.syririx.model;

import android.support.annotation.DrawableRes;

/**
 * 摘录样式，三种
 * 0(白色)，1(黑色)，2(粉色)
 */
public class Template extends BaseModel {
    /**
     * Style codes as strings. Excerpt.getStyle falls back to "0", the WHITE value, when its style
     * is empty.
     */
    public static final String WHITE = "0";
    public static final String BLACK = "1";
    public static final String PINK = "2";
    public boolean indicatorSelected;
    @DrawableRes
    public int unselectedIcon;
    @DrawableRes
    public int selectedIcon;

    public Template(@DrawableRes int unselectedIcon, @DrawableRes int selectedIcon, boolean indicatorSelected) {
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
        this.indicatorSelected = indicatorSelected;
    }
}
