/*
 * Seeds two reviews of one book and one of another through OldReader, then opens the comments
 * screen for the first book by id. It waits until both of that book's reviews appear as rows, then
 * checks that the other book's review does not.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The older version: all comments of a book (as AboutBookCommentFragment's "watch all" opens it). */
public class BookCommentActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void listsTheBooksComments() {
        JsonObject book = OldReader.newBook("围城");
        OldReader.review(Replacement.newUser("李四"), book, "围城里外的人生。");
        OldReader.review(Replacement.newUser("王五"), book, "钱钟书的机智。");
        OldReader.review(Replacement.newUser("赵六"), OldReader.newBook("活着"), "另一本书的书评。");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentActivity.class)
                .putExtra("me.syririx.argument.bookid", book.get("id").getAsLong())
                .putExtra("me.syririx.agrument.booktitle", "围城");
        BookCommentActivity page = Screens.open(BookCommentActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        // Both rows are awaited together because the list loads asynchronously. Without this wait,
        // the absence check below would pass on an empty list.
        await(() -> OldReader.row(list, "围城里外的人生。") != null && OldReader.row(list, "钱钟书的机智。") != null);
        org.junit.Assert.assertNull(OldReader.row(list, "另一本书的书评。"));
    }
}
