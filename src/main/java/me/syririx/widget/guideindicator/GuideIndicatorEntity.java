package me.syririx.widget.guideindicator;

import android.support.annotation.DrawableRes;

/**
 * One guide page dot: its drawable when its page is shown and when it is not.
 */
public class GuideIndicatorEntity implements IndicatorEntity {

    private final int selectedResId;
    private final int unselectedResId;

    public GuideIndicatorEntity(@DrawableRes int selectedResId, @DrawableRes int unselectedResId) {
        this.selectedResId = selectedResId;
        this.unselectedResId = unselectedResId;
    }

    @Override
    public int getSelectedResId() {
        return selectedResId;
    }

    @Override
    public int getUnselectedResId() {
        return unselectedResId;
    }
}
