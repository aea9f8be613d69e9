package me.syririx.widget.controltabmenu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syririx.R;

/**
 * Bottom tab bar of the main screen: the Record tab (index 0), the camera button in the middle
 * and the Discover tab (index 1). Record starts selected.
 */
public class TabMenu extends LinearLayout {

    private static final int[] ICONS_SELECTED = {R.drawable.ic_tab_record_s, R.drawable.ic_tab_discover_s};
    private static final int[] ICONS_UNSELECTED = {R.drawable.ic_tab_record_u, R.drawable.ic_tab_discover_u};
    private static final int[] TITLES = {R.string.tab_record, R.string.tab_discover};

    private final ImageView[] iconViews = new ImageView[2];
    private final TextView[] titleViews = new TextView[2];
    private int selectedIndex = -1;
    private OnTabChangedListener onTabChangedListener;

    public interface OnTabChangedListener {
        // A tab other than the current one was tapped.
        void onTabSelected(int index);

        void onCameraClicked();
    }

    public TabMenu(Context context) {
        this(context, null);
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(5);
        setPadding(0, padding, 0, padding);

        addView(createTab(0), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView cameraView = new ImageView(context);
        cameraView.setImageResource(R.drawable.ic_tab_camera);
        cameraView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabChangedListener != null) {
                    onTabChangedListener.onCameraClicked();
                }
            }
        });
        addView(cameraView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(createTab(1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        select(0);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        onTabChangedListener = listener;
    }

    private View createTab(final int index) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        iconViews[index] = new ImageView(getContext());
        tab.addView(iconViews[index]);
        titleViews[index] = new TextView(getContext());
        titleViews[index].setText(TITLES[index]);
        titleViews[index].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tab.addView(titleViews[index]);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != selectedIndex) {
                    select(index);
                    if (onTabChangedListener != null) {
                        onTabChangedListener.onTabSelected(index);
                    }
                }
            }
        });
        return tab;
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < iconViews.length; i++) {
            iconViews[i].setImageResource(i == index ? ICONS_SELECTED[i] : ICONS_UNSELECTED[i]);
            titleViews[i].setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.red_tab_text : R.color.gray_tab_text));
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
