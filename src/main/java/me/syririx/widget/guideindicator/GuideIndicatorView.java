/*
 * Draws a centred row of page indicator images that follows a ViewPager. setIndicatorEntities
 * inflates one ImageView per entity, in list order, and highlights the first. After setupViewPager
 * registers this view as a page listener, each page change switches that page's image to its
 * selected drawable and resets every other image. Child i is paired with entity i, so the views
 * and the entity list must stay in step.
 */
package me.syririx.widget.guideindicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.util.ListUtils;

public class GuideIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {
    
    private ArrayList<IndicatorEntity> indicators = new ArrayList<>();
    
    public GuideIndicatorView(Context context) {
        this(context, null);
    }
    
    public GuideIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GuideIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GuideIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
    
    // select the currently used indicator and restore others
    private void setCurrentIndicator(int position) {
        // A position outside the row, such as -1, leaves every image in its unselected state.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                ((ImageView) getChildAt(i)).setImageResource(position == i ? indicators.get(i).getSelectedResId() : indicators.get(i).getUnselectedResId());
            }
        }
    }
    
    // may be called more than once; previous indicators are replaced
    public void setIndicatorEntities(List<? extends IndicatorEntity> entities) {
        removeAllViews();
        // The old views are removed even when the new list is empty, which leaves the row with no
        // indicators.
        if (!ListUtils.isListEmpty(entities)) {
            indicators.clear();
            indicators.addAll(entities);
            for (IndicatorEntity indicator : indicators) {
                // Inflating against this parent without attaching gives the image its layout
                // params before it is added.
                ImageView iv = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_guide_indicator, this, false);
                iv.setImageResource(indicator.getUnselectedResId());
                addView(iv);
            }
            setCurrentIndicator(0);
        }
    }
    
    public void setupViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            // Removing the listener first means repeated calls with the same pager never register
            // it twice.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    
    @Override
    public void onPageSelected(int position) {
        setCurrentIndicator(position);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {}
}
