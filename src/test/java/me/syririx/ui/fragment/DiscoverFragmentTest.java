package me.syririx.ui.fragment;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.ui.activity.MainActivity;
import me.syririx.widget.controltabmenu.TabMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs D1-D12 and the row actions of the Discover tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DiscoverFragmentTest {

    static MainActivity openDiscover() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabMenu) main.findViewById(R.id.tab_menu)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void dump(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "") + " " + view.isShown() + " " + view.getWidth() + "x" + view.getHeight() + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    public static TextView awaitText(View root, String text) {
        try { await(() -> find(root, text) != null); } catch (AssertionError e) { dump(root, ""); throw e; }
        return find(root, text);
    }

    @Test
    public void discoveryPageShowsBannersUsersFeaturedExcerptsAndBook() {
        Replacement.signIn("finder");
        MainActivity main = openDiscover();
        View root = main.getWindow().getDecorView();
        awaitText(root, "冬日书单：十本适合慢读的书");
        assertNotNull(find(root, "南山读书"));
        assertNotNull(find(root, "一个人只拥有此生此世是不够的，他还应该拥有诗意的世界。"));
    }
}
