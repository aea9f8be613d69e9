/*
 * Drives the note step of a new digest through Robolectric against the replacement server. reader
 * seeds a signed-in user's shelf, and addNote opens the screen with a bean for book 101 and waits
 * for the digest book's title to load. Each test then edits fields, taps a button and checks the
 * intent started next: the chapter step, a toast, or the camera. The bean under the adddigest
 * extra carries the data from one step to the next, and close signs out after every test.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.AddDigestBean;
import me.syririx.widget.smoothcamera.view.CameraActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The note step of a new digest: its digest book found by the replacement, a note, then the chapter step. */
public class BookDigiestAddNoteActivityTest extends AppTest {

    /**
     * Runs after every test, so no screen or sign-in carries over into the next test's reader.
     */
    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    /** A user who reads the book 101 and wants to read 102. */
    static JsonObject reader(String name) {
        JsonObject user = OldDigests.signIn(name);
        // Book 102 goes in first with state 3, then book 101 with state 1; both rows share the new
        // user's id.
        for (int book : new int[]{102, 101}) {
            JsonObject entry = new JsonObject();
            entry.add("user_id", user.get("id"));
            entry.addProperty("book_id", book);
            entry.addProperty("state", book == 101 ? 1 : 3);
            Replacement.server().store.insert("shelf", entry);
        }
        return user;
    }

    /** The note step as the preview opens it, for a recognised text of book 101. */
    static BookDigiestAddNoteActivity addNote(String content) {
        AddDigestBean bean = new AddDigestBean();
        bean.bookId = 101;
        bean.content = content;
        Intent intent = new Intent();
        // The picture path points at no real file; only the bean's book id and content matter to
        // this step.
        BookDigiestAddNoteActivity.initArguments(intent, "/nowhere.jpg", bean);
        BookDigiestAddNoteActivity note = Screens.open(BookDigiestAddNoteActivity.class, intent);
        TextView book = (TextView) note.findViewById(R.id.btn_select_digestbook);
        // The title only appears once the digest book has been loaded for book 101, so field edits
        // before this would race the loading.
        await(() -> "活着".equals(book.getText().toString()));
        return note;
    }

    @Test
    public void addsANoteAndGoesOnToTheChapter() {
        reader("note");
        BookDigiestAddNoteActivity note = addNote("Man is born free, and everywhere");
        // The note hint is tapped before anything is typed into the note field, as it is in the
        // short-note test too.
        Tap.on(note.findViewById(R.id.tv_note_hint));
        ((EditText) note.findViewById(R.id.et_note)).setText("Rousseau, the first line.");
        ((EditText) note.findViewById(R.id.et_page_num)).setText("12");
        // Saving rather than sending is what makes the bean's publishState "save" below.
        Tap.on(note.findViewById(R.id.tv_save_send));
        Tap.on(note.findViewById(R.id.right_text));

        // The right-hand title-bar button moves on, and the intent it started is read back instead
        // of opening another screen.
        Intent next = Replacement.nextStarted(note);
        assertEquals(SelectCatalogActivity.class.getName(), next.getComponent().getClassName());
        AddDigestBean bean = (AddDigestBean) next.getSerializableExtra("me.syririx.argument.adddigest");
        assertEquals("Rousseau, the first line.", bean.note);
        assertEquals("12", bean.pageNumber);
        assertEquals("save", bean.publishState);
        // Both ids come from bookId 101 set in addNote: one is kept as an int and the other as the
        // string "101".
        assertEquals(101, bean.excerptedBookId);
        assertEquals("101", bean.chapterBookId);
    }

    @Test
    public void refusesAShortDigestOrNote() {
        reader("note2");
        // "Too short" has 9 characters, so the first tap on the next button is refused.
        BookDigiestAddNoteActivity note = addNote("Too short");
        Tap.on(note.findViewById(R.id.right_text));
        assertEquals("书摘内容不可少于10字", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.et_digest)).setText("Long enough, this one.");
        Tap.on(note.findViewById(R.id.tv_note_hint));
        ((EditText) note.findViewById(R.id.et_note)).setText("Short");
        Tap.on(note.findViewById(R.id.right_text));
        assertEquals("笔记内容不可少于10字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photographsAnotherPageToAppend() {
        reader("append");
        BookDigiestAddNoteActivity note = addNote("Man is born free, and everywhere");
        ((EditText) note.findViewById(R.id.et_page_num)).setText("12");
        // The page number typed just before must reach the camera in the bean, along with the
        // recognised content.
        Tap.on(note.findViewById(R.id.btn_append_excerpt));
        Intent camera = Replacement.nextStarted(note);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        AddDigestBean bean = (AddDigestBean) camera.getSerializableExtra("me.syririx.argument.adddigest");
        assertTrue(bean.isAppendMode);
        assertEquals("Man is born free, and everywhere", bean.content);
        assertEquals("12", bean.pageNumber);
    }
}
