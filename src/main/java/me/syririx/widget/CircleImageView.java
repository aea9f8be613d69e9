package me.syririx.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's round avatar view, under the name its layouts, holders and ButterKnife binders use.
 * The drawing is the served library's (de.hdodenhof:circleimageview): this class only keeps the
 * project's name for it.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
