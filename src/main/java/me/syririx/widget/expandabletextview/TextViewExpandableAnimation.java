/*
 * Two child TextViews are stacked vertically: the content and the switch below it. On each layout
 * pass onMeasure decides from the shrink flag whether the switch shows and how many lines the
 * content keeps. toggle flips the flag and animates the content's height between its current and
 * newly measured size, while the animating flag keeps onMeasure from touching the line limit until
 * the animation ends. resetState changes the flag without animation, and both paths report the new
 * state through notifyState.
 */
package me.syririx.widget.expandabletextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syririx.R;

/**
 * Text cut to a few lines, with an "expand" / "collapse" switch under it when it is longer. The
 * switch animates the height. Reads android:textSize and android:textColor from the layout.
 */
public class TextViewExpandableAnimation extends LinearLayout {

    /**
     * Text longer than this many lines gets the switch; collapsed text keeps this many.
     */
    private static final int SHRINK_LINES = 4;
    /**
     * Length of the height animation in milliseconds.
     */
    private static final long DURATION = 300L;
    // Sorted, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    private final TextView contentView;
    private final TextView switchView;
    /**
     * True while collapsed, when the switch reads expand.
     */
    private boolean shrink = true;
    /**
     * True for the length of the height animation; it blocks further toggles and makes onMeasure
     * skip its line logic.
     */
    private boolean animating;
    private OnStateChangeListener onStateChangeListener;

    /**
     * Told about every change of state, by a tap or from code. Implement either method.
     */
    public interface OnStateChangeListener {
        /**
         * notifyState calls both: onStateChange gets true when collapsed, onStateChanged true when
         * expanded, so they always receive opposite values.
         */
        default void onStateChange(boolean isShrink) {
        }

        default void onStateChanged(boolean isExpanded) {
        }
    }

    public TextViewExpandableAnimation(Context context) {
        this(context, null);
    }

    public TextViewExpandableAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 0 is textSize, in the order of ATTRS; without it 14sp is converted to pixels, e.g.
        // 28 at 2 pixels per sp, hence the PX unit.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        // Index 1 is textColor, black from resources when the layout sets none.
        contentView.setTextColor(a.getColor(1, ContextCompat.getColor(context, R.color.black)));
        a.recycle();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        switchView = new TextView(context);
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        switchView.setGravity(Gravity.END);
        switchView.setText(R.string.expand);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(switchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
        requestLayout();
    }

    /**
     * Sets the state without animation.
     */
    public void resetState(boolean isShrink) {
        // Only the flag and the switch label change here; onMeasure applies the line limit on the
        // layout pass that requestLayout starts.
        shrink = isShrink;
        switchView.setText(shrink ? R.string.expand : R.string.shrink);
        requestLayout();
        notifyState();
    }

    public void setExpanded(boolean expanded) {
        // Expanded means not shrunk, so setExpanded(true) passes false.
        resetState(!expanded);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While animating, the content's height comes from its layout params and its lines stay at
        // full, so a plain measure is enough.
        if (animating) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measured in full first, to learn whether the switch is needed at all.
        contentView.setMaxLines(Integer.MAX_VALUE);
        // Hidden during this first pass so the switch does not count in the height.
        switchView.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line count comes from the pass just made: 3 lines end here with the switch gone, 6
        // lines go on to show it.
        if (contentView.getLineCount() <= SHRINK_LINES) {
            return;
        }
        switchView.setVisibility(VISIBLE);
        if (shrink) {
            // Expanded text keeps the full line count set above.
            contentView.setMaxLines(SHRINK_LINES);
        }
        // Measured again because the switch's visibility and the max lines changed after the first
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void toggle() {
        if (animating) {
            return;
        }
        // The height on screen now is the animation's start; collapsing 10 lines runs from the
        // 10-line height down to the 4-line one.
        final int startHeight = contentView.getHeight();
        shrink = !shrink;
        contentView.setMaxLines(shrink ? SHRINK_LINES : Integer.MAX_VALUE);
        // Measured at its current width with unbounded height, which gives the target height under
        // the new line limit.
        contentView.measure(MeasureSpec.makeMeasureSpec(contentView.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int endHeight = contentView.getMeasuredHeight();
        // Collapsing keeps the full text until the height has shrunk.
        contentView.setMaxLines(Integer.MAX_VALUE);
        // The label names the action the next tap will take.
        switchView.setText(shrink ? R.string.expand : R.string.shrink);

        animating = true;
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame fixes the height and asks for layout; onMeasure leaves the lines
                // alone meanwhile.
                contentView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                contentView.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to WRAP_CONTENT with a new layout pass, so onMeasure applies the final line
                // limit, e.g. 4 lines after collapsing.
                contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                animating = false;
                requestLayout();
            }
        });
        animator.start();
        // Listeners learn the new state when the animation starts, not when it ends.
        notifyState();
    }

    private void notifyState() {
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(shrink);
            onStateChangeListener.onStateChanged(!shrink);
        }
    }
}
