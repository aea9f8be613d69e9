package me.syririx.widget.discoveryfab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's ScrollView that reports its scrolling: the served melnykov one
 * (com.melnykov:floatingactionbutton), under the name the layouts and binders use. Its
 * OnScrollChangedListener is the library's.
 */
public class ObservableScrollView extends com.melnykov.fab.ObservableScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
