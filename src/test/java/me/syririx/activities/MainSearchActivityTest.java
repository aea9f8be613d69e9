/*
 * Tests the search screen's book and reader tabs against the test server. `search` fills the field
 * and sends an enter key press, and `fromTheHub` opens the hub, taps its search bar, and opens the
 * intent the hub started. Results are found by text inside the view pager through OldScreens. A
 * found book opens its page, and a found reader is followed when signed in; when signed out, the
 * tap opens the login screen instead.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.Book;
import me.syririx.fragments.OldScreens;

import org.junit.Test;

/** The older hub's search (books on Douban, readers), opened from the hub's search bar. */
public class MainSearchActivityTest extends OldScreenTest {

    /** Types the words into the search field and presses the keyboard's enter key. */
    private static void search(MainSearchActivity search, String words) {
        EditText field = (EditText) search.findViewById(R.id.search_edit);
        field.setText(words);
        // A full press, key down then key up, is dispatched as a keyboard sends it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The search screen as the hub's search bar opens it. */
    private static MainSearchActivity fromTheHub() {
        NewMainActivity hub = Screens.open(NewMainActivity.class);
        refreshAtOnce(hub.getWindow().getDecorView());
        Tap.on(hub.findViewById(R.id.ll_search_bar));
        // Opening the intent the hub started keeps whatever extras the hub put in it.
        return Screens.open(MainSearchActivity.class, Replacement.nextStarted(hub));
    }

    @Test
    public void aFoundBookOpensItsPage() {
        MainSearchActivity search = fromTheHub();
        // A search on the empty field first: the next one's results show all the same.
        search(search, "");
        search(search, "活着");
        assertTrue(search.findViewById(R.id.fragment_container).isShown());
        View pager = search.findViewById(R.id.viewpager);
        OldScreens.await(() -> OldScreens.text(pager, "余华") != null);
        // The tap goes to the author text's grandparent view rather than to the text itself.
        Tap.on((View) OldScreens.text(pager, "余华").getParent().getParent());
        Intent[] page = new Intent[1];
        // A one-element array holds the intent because the lambda can only capture effectively
        // final locals; the condition stores the intent and tests it in one step.
        OldScreens.await(() -> (page[0] = Replacement.nextStarted(search)) != null);
        assertEquals(BookDetailActivity.class.getName(), page[0].getComponent().getClassName());
        // The found book's page receives the Book whose id the test server gives 活着, 101.
        assertEquals(101, ((Book) page[0].getSerializableExtra("me.syririx.argument.book")).id);
    }

    @Test
    public void aFoundReaderIsFollowed() {
        JsonObject reader = OldScreens.signIn("搜索者");
        JsonObject other = Replacement.newUser("书虫小满");
        MainSearchActivity search = Screens.open(MainSearchActivity.class);
        OldScreens.drawFrames(search);
        // The reader search runs on the 搜人 tab, so it is selected before typing.
        Tap.on(OldScreens.text(search.findViewById(R.id.tabs), "搜人"));
        search(search, "小满");
        View pager = search.findViewById(R.id.viewpager);
        OldScreens.await(() -> OldScreens.text(pager, "书虫小满") != null);
        View row = OldScreens.text(pager, "书虫小满");
        // Climbs from the matched text up to the row view, whose id is R.id.item, to reach its
        // operate control.
        while (row.getId() != R.id.item) {
            row = (View) row.getParent();
        }
        Tap.on(row.findViewById(R.id.ll_operate));
        // Exactly one follow is stored for the reader, and it points to the found reader.
        OldScreens.await(() -> Replacement.server().store.where("follows", "user_id", reader.get("id")).size() == 1);
        assertEquals(other.get("id").getAsString(),
                Replacement.server().store.where("follows", "user_id", reader.get("id")).get(0).get("to_user_id").getAsString());
        // The row's label then changes to the followed string.
        OldScreens.await(() -> OldScreens.text(pager, search.getString(R.string.followed)) != null);
        assertTrue(OldScreens.text(pager, search.getString(R.string.followed)).isShown());
    }

    @Test
    public void followingSignedOutOpensTheLoginInstead() {
        JsonObject other = Replacement.newUser("书虫阿青");
        MainSearchActivity search = Screens.open(MainSearchActivity.class);
        OldScreens.drawFrames(search);
        Tap.on(OldScreens.text(search.findViewById(R.id.tabs), "搜人"));
        search(search, "阿青");
        View pager = search.findViewById(R.id.viewpager);
        OldScreens.await(() -> OldScreens.text(pager, "书虫阿青") != null);
        View row = OldScreens.text(pager, "书虫阿青");
        while (row.getId() != R.id.item) {
            row = (View) row.getParent();
        }
        Tap.on(row.findViewById(R.id.ll_operate));
        // Signed out, the tap starts the login screen and stores no follow to the found reader.
        assertEquals(NewLoginActivity.class.getName(), Replacement.nextStarted(search).getComponent().getClassName());
        assertTrue(Replacement.server().store.where("follows", "to_user_id", other.get("id")).isEmpty());
    }
}
