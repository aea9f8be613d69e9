package me.syririx.widget.discoveryfab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's scroll-aware floating action button: the served melnykov button
 * (com.melnykov:floatingactionbutton), under the name the layouts and binders use. It hides when
 * an attached RecyclerView, ListView or {@link ObservableScrollView} scrolls down and shows again
 * when it scrolls up.
 */
public class FloatingActionButton extends com.melnykov.fab.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
