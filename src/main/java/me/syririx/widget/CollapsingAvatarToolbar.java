/*
 * Finds the nearest AppBarLayout above the view while it is attached and turns each scroll offset
 * into a collapse fraction from 0 to 1. That fraction scales every ImageView child toward half
 * size and leaves the first TextView alone. All other children fade with the fraction, so the
 * header follows the bar both ways.
 */
package me.syririx.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The profile header inside a CollapsingToolbarLayout (avatar, name, description). While the
 * AppBarLayout above it collapses, the avatar shrinks to half its size and everything below the
 * name fades out; expanding brings them back.
 */
public class CollapsingAvatarToolbar extends LinearLayout implements AppBarLayout.OnOffsetChangedListener {
    private static final float MIN_AVATAR_SCALE = 0.5f;

    private AppBarLayout mAppBar;
    private float mFraction;

    public CollapsingAvatarToolbar(Context context) {
        this(context, null);
    }

    public CollapsingAvatarToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks up through any wrapping layouts; when no AppBarLayout is found, the view never
        // reacts to scrolling.
        while (parent != null && !(parent instanceof AppBarLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            mAppBar = (AppBarLayout) parent;
            mAppBar.addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on detach so the bar stops calling this view; a later attach finds the bar
        // again.
        if (mAppBar != null) {
            mAppBar.removeOnOffsetChangedListener(this);
            mAppBar = null;
        }
        super.onDetachedFromWindow();
    }

    /** How far the bar is collapsed: 0 expanded, 1 collapsed. */
    public float getCollapsedFraction() {
        return mFraction;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // A bar that cannot scroll (range 0) counts as expanded, which avoids dividing by zero;
        // range 300 and offset -150 give 0.5.
        float fraction = range == 0 ? 0f : Math.min(1f, Math.abs(verticalOffset) / (float) range);
        applyFraction(fraction);
    }

    void applyFraction(float fraction) {
        mFraction = fraction;
        boolean nameSeen = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                // The scale runs linearly from 1 down to MIN_AVATAR_SCALE; fraction 0.5 gives 1 -
                // 0.5 * 0.5 = 0.75.
                float scale = 1f - (1f - MIN_AVATAR_SCALE) * fraction;
                // A bottom pivot keeps the avatar's lower edge in place while it shrinks.
                child.setPivotY(child.getHeight());
                child.setScaleX(scale);
                child.setScaleY(scale);
            } else if (child instanceof TextView && !nameSeen) {
                nameSeen = true;
            } else {
                // Only alpha changes, so a faded child still takes its space in the layout.
                child.setAlpha(1f - fraction);
            }
        }
    }
}
