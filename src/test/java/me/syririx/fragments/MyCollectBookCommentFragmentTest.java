/*
 * Checks that the collected-reviews list for book 101 lists only a review the reader has a
 * favourites row for. Another user writes two reviews of book 101, and a favourites row with item
 * "comment" points at the first. The hosted fragment must show that review at row 0 and no review
 * text at row 1.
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

/** The reviews of a book in my collection (nothing in the older code shows the list: on a screen of its own). */
public class MyCollectBookCommentFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void listsOnlyTheReviewsICollected() {
        JsonObject user = Older.signIn("reader");
        JsonObject other = Replacement.newUser("writer");
        JsonObject kept = MyAboutBookCommentFragmentTest.review(other, 101, "收藏的书评");
        MyAboutBookCommentFragmentTest.review(other, 101, "没收藏的书评");
        // The favourite is written straight into the server store, so the list can learn which
        // review is collected only from what the store returns.
        JsonObject favourite = new JsonObject();
        favourite.add("user_id", user.get("id"));
        favourite.addProperty("item", "comment");
        favourite.add("item_id", kept.get("id"));
        Replacement.server().store.insert("favourites", favourite);

        AppCompatActivity host = BookShelvesFragmentTest.host(MyCollectBookCommentFragment.newInstance(101, "活着", 0));
        // The recycler_view here is cast straight to RecyclerView. MyBookDigestFragmentTest
        // instead unwraps it from a SuperRecyclerView with getRecyclerView().
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recycler_view);
        Older.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // the one not collected is not listed after it (the footer may be)
        assertEquals(null, list.findViewHolderForAdapterPosition(1) == null ? null
                : list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_comment_content));
        // Row 0 is read only after row 1 has been ruled out, so a wrong second entry fails before
        // the first row's text is compared.
        assertEquals("收藏的书评", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_comment_content)).getText().toString());
    }
}
