package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.Book;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A typed or recognised digest's details: its chapter (a new one for a book without), page, then saved. */
public class AddDigestMenuActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    /** The screen as the recognition screen opens it, for a digest of the book, kept unpublished. */
    private static AddDigestMenuActivity menu(long bookId) {
        Book book = new Book();
        book.book_id = bookId;
        Intent intent = new Intent().putExtra("me.syririx.argument.digest.content", "Man is born free, and everywhere")
                .putExtra("me.syririx.argument.digest.state", false)
                .putExtra("me.syririx.argument.digest.note", "Rousseau, the first line.")
                .putExtra("me.syririx.argument.book", book.toString());
        return Screens.open(AddDigestMenuActivity.class, intent);
    }

    @Test
    public void savesTheDigestInANewChapter() {
        JsonObject user = OldDigests.signIn("menu");
        JsonObject book = new JsonObject();
        book.addProperty("title", "Du contrat social");
        Replacement.server().store.insert("books", book);
        AddDigestMenuActivity menu = menu(book.get("id").getAsLong());
        await(() -> menu.findViewById(R.id.write_part_layout).isShown());
        ((EditText) menu.findViewById(R.id.edit_part)).setText("1");
        ((EditText) menu.findViewById(R.id.menu_name)).setText("Subject of the first book");
        ((EditText) menu.findViewById(R.id.page_number_edit)).setText("12");
        Tap.on(menu.findViewById(R.id.complete_layout));

        await(() -> !Replacement.server().store.where("excerpts", "user_id", user.get("id")).isEmpty());
        JsonObject excerpt = Replacement.server().store.where("excerpts", "user_id", user.get("id")).get(0);
        assertEquals("1 Subject of the first book", excerpt.get("menu_title").getAsString());
        assertEquals("12", excerpt.get("page_num").getAsString());
        assertEquals("save", excerpt.get("publish_state").getAsString());
        assertEquals("Rousseau, the first line.", excerpt.get("note").getAsString());
        await(() -> org.robolectric.Shadows.shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(AddDigestCompleteActivity.class.getName(), Replacement.nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void asksForAChapterOfABookThatHasThem() {
        OldDigests.signIn("menu2");
        AddDigestMenuActivity menu = menu(101);
        await(() -> menu.findViewById(R.id.part_layout).isShown());
        Tap.on(menu.findViewById(R.id.complete_layout));
        assertEquals(menu.getString(R.string.menu_info_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
