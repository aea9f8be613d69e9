package me.syririx.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.NewDigestActivity;
import me.syririx.activities.Older;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** The oldest hub's shelf tab: the books of my shelf, and a new digest from it. */
public class BookShelvesFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    static void shelve(JsonObject user, int bookId) {
        JsonObject entry = new JsonObject();
        entry.add("user_id", user.get("id"));
        entry.addProperty("book_id", bookId);
        entry.addProperty("state", 1);
        Replacement.server().store.insert("shelf", entry);
    }

    /**
     * The tab on a screen of its own, as the oldest hub (activities.MainActivity, whose tab bar
     * stands hidden in the program's hub layout of the same name) shows it.
     */
    public static AppCompatActivity host(Fragment tab) {
        AppCompatActivity host = Screens.open(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Older.until(() -> host.findViewById(R.id.recycler_view) != null);
        return host;
    }

    @Test
    public void listsTheBooksOfMyShelf() {
        JsonObject user = Older.signIn("reader");
        shelve(user, 101);
        shelve(user, 102);
        AppCompatActivity hub = host(new BookShelvesFragment());
        RecyclerView list = (RecyclerView) hub.findViewById(R.id.recycler_view);
        // the collection's entry, then my books, the latest first
        Older.until(() -> list.getAdapter().getItemCount() >= 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("围城", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.book_name)).getText().toString());
        assertEquals("活着", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.book_name)).getText().toString());
    }

    @Test
    public void startsANewDigest() {
        Older.signIn("reader");
        AppCompatActivity hub = host(new BookShelvesFragment());
        Tap.on(hub.findViewById(R.id.left_text));
        Intent intent = Replacement.nextStarted(hub);
        assertEquals(NewDigestActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * One of the older hub's own book grids (nothing in the older code shows them: on a screen
     * of its own): shown under its title, and "new" starts a new digest.
     */
    static void gridStartsANewDigest(Fragment grid, int title) {
        Older.signIn("reader");
        AppCompatActivity tab = host(grid);
        assertEquals(tab.getString(title), ((TextView) tab.findViewById(R.id.tv_header_title)).getText().toString());
        org.junit.Assert.assertTrue(tab.findViewById(R.id.recycler_view).isShown());
        Tap.on(tab.findViewById(R.id.left_text));
        assertEquals(NewDigestActivity.class.getName(), Replacement.nextStarted(tab).getComponent().getClassName());
    }

    /**
     * One of those grids' search header: its search opens the field with the keyboard, a typed
     * title searched with Enter closes the keyboard over the grid (which loads nothing), and the
     * emptied field gives its place back to the label.
     */
    static void headerSearchesAndClears(Fragment grid) {
        Older.signIn("reader");
        AppCompatActivity tab = host(grid);
        InputMethodManager keyboard = (InputMethodManager) tab.getSystemService(Context.INPUT_METHOD_SERVICE);
        Tap.on(tab.findViewById(R.id.ll_search));
        EditText field = (EditText) tab.findViewById(R.id.et_search);
        assertTrue(field.isShown() && field.isFocused() && !tab.findViewById(R.id.tv_search).isShown());
        assertTrue(Shadows.shadowOf(keyboard).isSoftInputVisible());
        field.setText("围城");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Older.until(() -> !Shadows.shadowOf(keyboard).isSoftInputVisible());
        assertTrue(field.isShown() && tab.findViewById(R.id.recycler_view).isShown());
        field.setText("");
        Older.until(() -> tab.findViewById(R.id.tv_search).isShown());
        assertFalse(field.isShown());
    }
}
