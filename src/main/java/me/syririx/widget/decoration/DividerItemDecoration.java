/*
 * Builder gathers color, thickness, orientation and mode, and build() fixes them in the
 * decoration, turning dp into pixels once. For each child, hasDivider decides whether it gets a
 * line. getItemOffsets reserves the gap and onDraw paints a rectangle of the same thickness into
 * it, so both rely on that one method and always agree on which items have a line.
 */
package me.syririx.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;

/**
 * Plain colored line after list items: below them in a vertical list, right of them in a
 * horizontal one. The mode says which items get one: 1 every item but the last, 2 the last item,
 * 3 (the default) every item. Header, footer and load-more rows of a LoadMoreAdapter get none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Bit flags combined with |: MODE_BETWEEN | MODE_END is 3, the Builder's default, which gives
     * a line after every item.
     */
    public static final int MODE_BETWEEN = 1;
    public static final int MODE_END = 2;

    private final Paint paint = new Paint();
    private final int mode;
    private final boolean horizontal;
    private final int thickness;

    private DividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        mode = builder.mode;
        horizontal = builder.orientation == LinearLayoutManager.HORIZONTAL;
        // The int cast rounds down and max raises the result to at least one pixel: 0.5 dp at a
        // density of 1.5 is 0.75, cast to 0, drawn as 1 pixel.
        thickness = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.sizeDp,
                builder.context.getResources().getDisplayMetrics()));
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A child without an adapter position, as one being removed, or a list without an adapter
        // gets neither a gap nor a line.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        int first = 0;
        int last = adapter.getItemCount() - 1;
        if (adapter instanceof LoadMoreAdapter) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
            if (loadMoreAdapter.isHeader(position) || loadMoreAdapter.isFooter(position)) {
                return false;
            }
            // Trailing footer rows are skipped so the last real item counts as last: with 10 rows
            // whose last two are footers, last goes from 9 to 7. The last >= first bound stops the
            // loop when every row is a footer.
            while (last >= first && loadMoreAdapter.isFooter(last)) {
                last--;
            }
        }
        // The last item checks the END bit, any other item the BETWEEN bit: with mode 1 and the
        // example above, items 0 to 6 get a line and item 7 none.
        return position == last ? (mode & MODE_END) != 0 : (mode & MODE_BETWEEN) != 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (horizontal) {
            // The gap goes only on the side where onDraw paints: the right edge here, the bottom
            // edge below.
            outRect.set(0, 0, thickness, 0);
        } else {
            outRect.set(0, 0, 0, thickness);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                // The line starts past the child's right margin and follows its translation, so it
                // moves with an item that is being animated.
                int left = child.getRight() + lp.rightMargin + (int) child.getTranslationX();
                // It spans the list's height inside its top and bottom padding.
                c.drawRect(left, parent.getPaddingTop(), left + thickness, parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                int top = child.getBottom() + lp.bottomMargin + (int) child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + thickness, paint);
            }
        }
    }

    public static class Builder {

        private final Context context;
        /**
         * Default 3, so every item gets a line unless mode is called.
         */
        private int mode = MODE_BETWEEN | MODE_END;
        private int orientation = LinearLayoutManager.VERTICAL;
        private int color;
        private float sizeDp = 1;

        public Builder(Context context) {
            this.context = context;
            // An ARGB value: black with an alpha of 0x1F, about 12 percent opaque.
            color = 0x1F000000;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * type and drawMode are the same call as mode.
         */
        public Builder type(int mode) {
            return mode(mode);
        }

        public Builder drawMode(int mode) {
            return mode(mode);
        }

        /**
         * LinearLayoutManager.HORIZONTAL or VERTICAL; any other value counts as VERTICAL.
         */
        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder colorRes(@ColorRes int colorRes) {
            // Resolves the resource to an ARGB value with the builder's context at the time of the
            // call.
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * Takes a color resource id, as colorRes does, not a color value.
         */
        public Builder color(@ColorRes int colorRes) {
            return colorRes(colorRes);
        }

        /**
         * Thickness in dp; at least one pixel is drawn.
         */
        public Builder size(float dp) {
            sizeDp = dp;
            return this;
        }

        /**
         * Same as size, in dp.
         */
        public Builder thickness(float dp) {
            return size(dp);
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }
}
