/*
 * Keeps a RecyclerView from taking over mostly horizontal drags. It sums the absolute horizontal
 * and vertical travel since the last touch-down, and while horizontal travel leads it declines to
 * intercept, leaving the gesture to its children. Otherwise RecyclerView's own interception
 * applies.
 */
package me.syririx.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptRecyclerView extends RecyclerView {
	private float xDistance, yDistance, xLast, yLast;

	public InterceptRecyclerView(Context context) {
		super(context);
	}

	public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float currentX;
		float currentY;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = event.getX();
				yLast = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				currentY = event.getY();
				// Moves of (10, 2) then (8, -3) give totals of 18 and 5, so neither move is
				// intercepted.
				xDistance += Math.abs(currentX - xLast);
				yDistance += Math.abs(currentY - yLast);
				xLast = currentX;
				yLast = currentY;
				// mostly horizontal drag: leave it to the children
				if (xDistance > yDistance) {
					return false;
				}
		}

		return super.onInterceptTouchEvent(event);
	}
}
