/*
 * Corrects how an app bar reacts to flings from a nested scrolling view. onNestedPreScroll records
 * the direction of the latest scroll step, and onNestedFling uses it to fix the fling's sign. For
 * a RecyclerView flung with negative velocity, the fling counts as consumed unless the first
 * visible row is near the list's start.
 */
package me.syririx.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {
	/**
	 * Highest adapter position of the first visible row at which a negative-velocity fling is left
	 * unconsumed.
	 */
	private static final int TOP_CHILD_FLING_THRESHOLD = 3;

    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout,
                                 AppBarLayout child,
                                 View target,
                                 float velocityX,
                                 float velocityY,
                                 boolean consumed) {
        // Forces the velocity's sign to match the last pre-scroll; e.g. dy 12 followed by
        // velocityY -800 gives 800.
        if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY  < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // First visible row at position 5 marks the fling consumed; at position 2 it is not,
            // so the bar can open.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  AppBarLayout child,
                                  View target,
                                  int dx,
                                  int dy,
                                  int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        isPositive = dy > 0;
    }
}
