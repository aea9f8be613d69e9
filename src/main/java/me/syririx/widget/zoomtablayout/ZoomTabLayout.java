/*
 * Lays out one text title per pager page in a horizontal row and keeps the row in step with the
 * pager by listening to its page changes. setupWithViewPager rebuilds the titles from the adapter
 * and registers the listener. From then on, each onPageScrolled call recomputes every title's
 * scale and color from the position and offset, and onPageSelected reuses it with a zero offset.
 * The click handlers read the shared viewPager field, so a tap goes to the pager that was set up
 * last.
 */
package me.syririx.widget.zoomtablayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syririx.R;

/**
 * Row of page titles for a ViewPager. The current page's title is dark and zoomed in; while the
 * pager is dragged, the zoom passes smoothly from one title to the next. Tapping a title opens
 * its page.
 */
public class ZoomTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * The scale of a fully zoomed title: a zoom of 1 gives 1.25 and a zoom of 0 gives 1.
     */
    private static final float MAX_SCALE = 1.25f;

    private ViewPager viewPager;

    public ZoomTabLayout(Context context) {
        this(context, null);
    }

    public ZoomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds one title per page of the pager's adapter, which must be set first.
     */
    public void setupWithViewPager(ViewPager pager) {
        // Unhooks the previous pager so that its scrolling stops rescaling these titles.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // Child index must equal page position, because onPageScrolled matches titles to pages by
        // index.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // With no adapter the row stays empty, and onPageScrolled then has no child to scale.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when tapped, not the pager passed in here.
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(this);
        // Zooms the current page's title at once, without waiting for the first scroll.
        onPageScrolled(pager.getCurrentItem(), 0, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: position 2 with offset 0.3 gives title 2 a zoom of 0.7 (scale 1.175, black) and
        // title 3 a zoom of 0.3 (scale 1.075, gray), while every other title stays at scale 1 and
        // gray.
        for (int i = 0; i < getChildCount(); i++) {
            float zoom = 0;
            if (i == position) {
                zoom = 1 - positionOffset;
            } else if (i == position + 1) {
                zoom = positionOffset;
            }
            TextView tab = (TextView) getChildAt(i);
            float scale = 1 + (MAX_SCALE - 1) * zoom;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
            // At an offset of exactly 0.5 both titles have a zoom of 0.5, and neither turns black.
            tab.setTextColor(ContextCompat.getColor(getContext(), zoom > 0.5f ? R.color.black : R.color.gray_tab_text));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Zooms the selected title fully and resets all the others, as a scroll that ends on that
        // page would.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
