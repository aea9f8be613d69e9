/*
 * Keeps the whole text that callers set and, just before drawing, swaps the shown text for a cut
 * copy that fits maxLines and ends in an ellipsis. Changes to the text, the size or setMaxLines
 * only mark the shown text stale, and onDraw rebuilds it once through resetText, which measures
 * candidates with StaticLayout at the padded width. The view's own setText inside resetText is
 * flagged, so onTextChanged does not take the cut copy as the new full text.
 */
package me.syririx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that cuts its text at maxLines and ends the last shown line with an ellipsis
 * ("…"), which a plain TextView does not do for more than one line.
 */
public class EllipsizingTextView extends TextView {
    private static final String ELLIPSIS = "\u2026";

    private CharSequence mFullText = "";
    private int mMaxLines = Integer.MAX_VALUE;
    private boolean mStale = true;
    private boolean mProgrammaticChange;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initialisers run after TextView's constructor: read back what the XML set.
        mFullText = getText();
        // A negative value, meaning no line limit, is stored as Integer.MAX_VALUE, so the
        // line-count test in resetText never cuts.
        mMaxLines = getMaxLines() < 0 ? Integer.MAX_VALUE : getMaxLines();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
        mStale = true;
    }

    public int getMaxLinesCompat() {
        return mMaxLines;
    }

    /** The whole text, before cutting. */
    public CharSequence getFullText() {
        return mFullText;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!mProgrammaticChange) {
            // Stored as a String copy, and null becomes "", so resetText can call toString on it
            // safely.
            mFullText = text == null ? "" : text.toString();
            mStale = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mStale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStale) {
            resetText();
        }
        super.onDraw(canvas);
    }

    private void resetText() {
        // The flag is cleared before the early returns, so a zero width or empty text also counts
        // as done until the next size or text change.
        mStale = false;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || TextUtils.isEmpty(mFullText)) {
            return;
        }
        String full = mFullText.toString();
        String shown = full;
        Layout layout = createLayout(shown, width);
        if (layout.getLineCount() > mMaxLines) {
            int end = layout.getLineEnd(mMaxLines - 1);
            shown = full.substring(0, end).trim();
            while (shown.length() > 0 && createLayout(shown + ELLIPSIS, width).getLineCount() > mMaxLines) {
                shown = shown.substring(0, shown.length() - 1);
            }
            shown = shown + ELLIPSIS;
        }
        if (!shown.contentEquals(getText())) {
            // The flag is reset in finally, so a failing setText cannot leave later user text
            // changes ignored.
            mProgrammaticChange = true;
            try {
                setText(shown);
            } finally {
                mProgrammaticChange = false;
            }
        }
    }

    private Layout createLayout(String text, int width) {
        // Uses the view's own paint and line spacing, so the counted lines match the drawn ones.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
