/*
 * Makes sure book 3658 exists in the server store, opens UserCenterActivity and checks its author,
 * publisher and summary fields. The author is awaited first, since it appears only after the book
 * loads. Await comes from OldReader here rather than Replacement, and OldReader.leave tears down.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;

import server.Store;

/** The older version's prototype centre: the information of the book it names (id 3658). */
public class UserCenterActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void showsTheInformationOfItsBook() {
        Store store = Replacement.server().store;
        // The book is inserted only when missing, so a store that already holds id 3658 keeps its
        // own row.
        if (store.get("books", 3658) == null) {
            JsonObject book = new JsonObject();
            book.addProperty("id", 3658);
            book.addProperty("title", "围城");
            book.addProperty("author", "钱钟书");
            book.addProperty("publisher", "人民文学出版社");
            book.addProperty("summary", "围在城里的人想逃出来，城外的人想冲进去。");
            store.insert("books", book);
        }
        UserCenterActivity page = Screens.open(UserCenterActivity.class);
        TextView author = (TextView) page.findViewById(R.id.tv_author);
        // Each field carries a label before the value, here "作者：" before the author; once the
        // author shows, the other fields are read with no further wait.
        await(() -> "作者：钱钟书".equals(author.getText().toString()));
        assertEquals("出版社：人民文学出版社", ((TextView) page.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("围在城里的人想逃出来，城外的人想冲进去。", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }
}
