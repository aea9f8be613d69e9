/*
 * Checks that the collected-excerpts list for book 101 shows an excerpt another user wrote, once
 * the reader has a favourites row with item "excerpt" pointing at it. The excerpt and the
 * favourite go straight into the server store, and row 0 of the hosted fragment must show the
 * excerpt's content.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.activities.Older;

import org.junit.After;
import org.junit.Test;

/** The excerpts of a book in my collection (nothing in the older code shows the list: on a screen of its own). */
public class MyCollectBookDigestFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void listsTheExcerptICollected() {
        JsonObject user = Older.signIn("reader");
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", Replacement.newUser("writer").get("id"));
        excerpt.addProperty("book_id", 101);
        excerpt.addProperty("content", "收藏的书摘");
        // This excerpt is stored with publish_state "publish", unlike the excerpts stored in the
        // other tests here, which set no publish state.
        excerpt.addProperty("publish_state", "publish");
        JsonObject favourite = new JsonObject();
        favourite.add("user_id", user.get("id"));
        favourite.addProperty("item", "excerpt");
        // insert returns the stored row, whose "id" becomes the favourite's item_id. The excerpt
        // must therefore be inserted before the favourite is built.
        favourite.add("item_id", Replacement.server().store.insert("excerpts", excerpt).get("id"));
        Replacement.server().store.insert("favourites", favourite);

        AppCompatActivity host = BookShelvesFragmentTest.host(MyCollectBookDigestFragment.newInstance(101, "活着", 0));
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recycler_view);
        // Row 0 is read only once it has a view holder, since the list fills after the fragment
        // loads.
        Older.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("收藏的书摘", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_digest_content)).getText().toString());
    }
}
