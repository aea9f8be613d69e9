package me.syririx.widget.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's floating actions menu: the served getbase menu
 * (com.getbase:floatingactionbutton), under the name the layouts and binders use. Its
 * OnFloatingActionsMenuUpdateListener is the library's.
 */
public class FloatingActionsMenu extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    public FloatingActionsMenu(Context context) {
        super(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
