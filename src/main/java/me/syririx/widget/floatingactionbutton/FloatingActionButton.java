package me.syririx.widget.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's floating action button: the served getbase button
 * (com.getbase:floatingactionbutton), under the name the layouts and binders use.
 */
public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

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
