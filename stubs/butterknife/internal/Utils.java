/* Stand-in for ButterKnife 7/8 (merged; no single served version holds both): only the members this app calls. */
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

/**
 * View lookups for the ButterKnife 8 binders. a, b and c are the shortened names some binders
 * use for findRequiredView, findRequiredViewAsType and castView.
 */
public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + name(source, id) + "' with ID " + id
                    + " for " + who + " was not found. If this view is optional add '@Nullable'"
                    + " (fields) or '@Optional' (methods) annotation.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + name(view, id) + "' with ID " + id + " for "
                    + who + " was of the wrong type. See cause for more info.", e);
        }
    }

    public static View a(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    public static <T> T b(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T c(View view, int id, String who, Class<T> cls) {
        return castView(view, id, who, cls);
    }

    /**
     * For an id with no resource name, ButterKnife 8 lets the Resources.NotFoundException escape,
     * while this stub names the view by its number instead. A null view gives the editing text
     * here.
     */
    static String name(View view, int id) {
        if (view == null || view.isInEditMode()) {
            return "<unavailable while editing>";
        }
        try {
            return view.getContext().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
