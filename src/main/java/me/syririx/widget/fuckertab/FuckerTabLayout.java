/*
 * Shows a horizontally scrolling strip of text tabs built from a list of titles, with one tab
 * highlighted. setTabEntities creates one TextView per title inside a single horizontal
 * LinearLayout and keys each view by its position. Tapping a tab calls setSelectTab, which
 * recolours every tab, scrolls the chosen tab toward the screen's horizontal centre and notifies
 * the listener. selectedIndex remembers the last selection so the listener can tell a new
 * selection from a repeated tap.
 */
package me.syririx.widget.fuckertab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;

public class FuckerTabLayout extends HorizontalScrollView {
    
    private LinearLayout container;
    private OnTabSelectListener2 tabSelectListener;
    
    private SparseArray<View> tabViews = new SparseArray<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * -1 matches no tab, so the first valid selection always reports onTabSelected.
     */
    private int selectedIndex = -1;
    
    public FuckerTabLayout(Context context) {
        this(context, null);
    }
    
    public FuckerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FuckerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FuckerTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }
    
    private void init(AttributeSet attrs) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The width wraps the tabs so the row can grow wider than the screen and scroll; the
        // height fills the scroll view.
        container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(container);
    }
    
    public void setTabEntities(@NonNull List<String> titles) {
        // An empty list is ignored and the existing tabs stay; a non-empty list replaces the
        // titles, the views and the container's children.
        if (titles.size() == 0) {return;}
        if (tabTitles.size() > 0) {tabTitles.clear(); tabViews.clear(); container.removeAllViews();}
        tabTitles.addAll(titles);
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            TextView tv = new TextView(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(lp);
            tv.setPadding(ConvertUtils.dp2px(12.5F), 0, ConvertUtils.dp2px(14), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
            tv.setText(title);
            // The click listener gets this per-iteration copy because an anonymous class cannot
            // capture the changing loop variable.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectTab(index);
                }
            });
            // Views are keyed by position, matching the indices of the current titles.
            tabViews.put(i, tv);
            container.addView(tv);
        }
    }
    
    public void setSelectTab(int index) {
        // An out-of-range index changes no colours, does not scroll and does not notify the
        // listener.
        if (index < 0 || index >= tabTitles.size()) {return;}
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = (TextView) tabViews.get(i);
            tv.setTextColor(getResources().getColor(
                    index == i ? R.color.colorAccent : R.color.gray_primary));
        }
        TextView tabView = (TextView) tabViews.get(index);
        // The left edge is measured relative to the container, which is the scroll content, so it
        // is in the same coordinates as the scroll position. Before layout it is 0.
        int tabLeft = tabView.getLeft();
        // center the selected tab on screen
        int scrollRange = tabLeft + tabView.getMeasuredWidth() / 2 - ScreenUtils.getScreenWidth() / 2;
        smoothScrollTo(scrollRange, 0);
        if (tabSelectListener != null) {
            if (index != selectedIndex) {
                tabSelectListener.onTabSelected(index);
            } else {
                tabSelectListener.onTabReselected(index);
            }
        }
        // This is updated only after notifying, so the comparison above always sees the previous
        // selection.
        selectedIndex = index;
    }
    
    public void setOnTabSelectListener(OnTabSelectListener2 listener) {
        tabSelectListener = listener;
    }
    
    public String getTabTitle(int index) {
        // Throws IndexOutOfBoundsException for an index outside the current titles.
        return tabTitles.get(index);
    }
    
    public interface OnTabSelectListener2 {
        
        void onTabSelected(int position);
        void onTabReselected(int position);
    }
}
