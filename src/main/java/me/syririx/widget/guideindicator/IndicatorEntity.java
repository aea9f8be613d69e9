/*
 * Supplies the two drawables an indicator switches between when its page is selected.
 */
package me.syririx.widget.guideindicator;

import android.support.annotation.DrawableRes;

public interface IndicatorEntity {
    
    @DrawableRes int getSelectedResId();
    
    @DrawableRes int getUnselectedResId();
}
