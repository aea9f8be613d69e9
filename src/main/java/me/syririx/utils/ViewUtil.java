package me.syririx.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * InputMethodManager keeps the last focused views of a destroyed activity in its fields, which
     * holds the activity in memory. Clears each such field that points into this context.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object value = f.get(imm);
                if (value instanceof View) {
                    View view = (View) value;
                    if (view.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        // A view of another screen holds the focus now; leave the rest alone.
                        break;
                    }
                }
            } catch (Throwable t) {
                // The field is not there on this platform version.
            }
        }
    }
}
