/*
 * Mutable pair of a numeric code and a string resource id for one menu entry. Neither value is
 * checked, and nothing here makes codes unique.
 */
package me.syririx.widget.autoenablebar;

import android.support.annotation.StringRes;

public class MenuOption {
    private int code;
    @StringRes
    private int labelRes;

    public MenuOption(int code, @StringRes int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public void setLabelRes(@StringRes int labelRes) {
        this.labelRes = labelRes;
    }
}
