/*
 * Drives the book excerpt fragment against Replacement's server store. Each test signs in, builds
 * a book through BookDigestFragmentTest.bookOfDigests and hosts the fragment made by newInstance.
 * It then checks the rows with that class's shared helpers: host, shows, row, tab and marks. The
 * first test reorders by the ll_page tab, then praises and collects a row. The second inserts a
 * favourite straight into the store before hosting. The third removes a stored excerpt and posts a
 * refresh intent on the EventBus.
 */
package me.syririx.fragments;

import static me.syririx.Replacement.await;
import static me.syririx.fragments.BookDigestFragmentTest.host;
import static me.syririx.fragments.BookDigestFragmentTest.marks;
import static me.syririx.fragments.BookDigestFragmentTest.row;
import static me.syririx.fragments.BookDigestFragmentTest.shows;
import static me.syririx.fragments.BookDigestFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.OldDigests;
import me.syririx.Replacement;

import org.junit.After;
import org.junit.Test;

/** A book's excerpts: everyone's in their orders, one reader's, and my favourites; praise and favourite. */
public class BookExcerptFragmentTest extends AppTest {

    @After
    public void close() {
        // Teardown goes through BookDigestFragmentTest's close, so screens hosted by its shared
        // host helper are closed by the same code.
        new BookDigestFragmentTest().close();
    }

    @Test
    public void listsPraisesAndCollectsTheExcerpts() throws Exception {
        JsonObject user = OldDigests.signIn("excerpts");
        JsonObject book = BookDigestFragmentTest.bookOfDigests(user);
        AppCompatActivity host = host(BookExcerptFragment.newInstance(book.get("id").getAsLong(), "Du contrat social", 0, ""));
        // The first call fixes the order before any tab is chosen. After tapping ll_page the same
        // three excerpts must appear by page: five, then twelve, then thirty.
        shows(host, "Page thirty, praised.", "Page twelve, mine.", "Page five.");
        tab(host, R.id.ll_page);
        shows(host, "Page five.", "Page twelve, mine.", "Page thirty, praised.");

        Tap.on(row(host, 2).findViewById(R.id.ll_praise));
        // Row 2 is the page-thirty excerpt under the page order. The shown count is polled until
        // it reads 3, and only then is the store checked for exactly one praise mark by this user.
        await(() -> "3".equals(((TextView) row(host, 2).findViewById(R.id.tv_praise_num)).getText().toString()));
        assertEquals(1, marks("praises", user).size());
        Tap.on(row(host, 2).findViewById(R.id.ll_collect));
        // Collecting is checked through the favourites mark, polled until one exists for the user.
        await(() -> marks("favourites", user).size() == 1);
    }

    @Test
    public void listsOneReadersAndMyFavourites() {
        JsonObject user = OldDigests.signIn("favourites");
        JsonObject book = BookDigestFragmentTest.bookOfDigests(user);
        JsonObject favourite = new JsonObject();
        favourite.add("user_id", user.get("id"));
        favourite.addProperty("item", "excerpt");
        // Looks up the stored id of the 'Page five.' excerpt so the favourite points at it. If
        // nothing matched, item_id would stay unset.
        for (JsonObject excerpt : Replacement.server().store.where("excerpts", "book_id", book.get("id"))) {
            if ("Page five.".equals(excerpt.get("content").getAsString())) {
                favourite.add("item_id", excerpt.get("id"));
            }
        }
        Replacement.server().store.insert("favourites", favourite);

        // Passing 210 with the user's id lists only that reader's excerpts, so 'Page twelve,
        // mine.' alone is expected.
        AppCompatActivity mine = host(BookExcerptFragment.newInstance(book.get("id").getAsLong(), "Du contrat social", 210, user.get("id").getAsString()));
        shows(mine, "Page twelve, mine.");
        // Passing 505 with an empty id lists the favourite inserted above, and header_digist_bar
        // must not be shown.
        AppCompatActivity favourites = host(BookExcerptFragment.newInstance(book.get("id").getAsLong(), "Du contrat social", 505, ""));
        shows(favourites, "Page five.");
        assertFalse(favourites.findViewById(R.id.header_digist_bar).isShown());
    }

    @Test
    public void aRefreshThatFindsNoExcerptsEmptiesTheList() {
        JsonObject user = OldDigests.signIn("emptied");
        JsonObject book = BookDigestFragmentTest.bookOfDigests(user);
        AppCompatActivity mine = host(BookExcerptFragment.newInstance(book.get("id").getAsLong(), "Du contrat social", 210, user.get("id").getAsString()));
        shows(mine, "Page twelve, mine.");
        for (JsonObject excerpt : Replacement.server().store.where("excerpts", "book_id", book.get("id"))) {
            if ("Page twelve, mine.".equals(excerpt.get("content").getAsString())) {
                Replacement.server().store.remove("excerpts", excerpt.get("id").getAsString());
            }
        }
        // The refresh is an Intent with the bookshelves refresh action, posted on the default
        // EventBus. Calling shows with no texts then requires the list to be emptied rather than
        // left holding the removed row.
        de.greenrobot.event.EventBus.getDefault().post(new android.content.Intent("me.syririx.action_bookshelves_refresh"));
        shows(mine);
    }
}
