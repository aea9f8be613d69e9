/*
 * Works through the book picker of a new digest. The first test prepares a reader and a note step
 * through BookDigiestAddNoteActivityTest, opens the picker from the note's button, and chooses the
 * second shelf book. It then checks that the note shows that book and that the bean sent onward
 * carries id 102. The second test opens the picker with an empty bean and checks that its
 * right-hand action starts NewDigestBookActivity.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.model.AddDigestBean;

import org.junit.After;
import org.junit.Test;

/** Choosing the digest book of a new digest from the note step, among the books on the shelf. */
public class SelectDigestBookActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    @Test
    public void choosesAnotherBookOfTheShelf() {
        // reader("choose") is expected to put books 101 and 102 on this reader's shelf.
        BookDigiestAddNoteActivityTest.reader("choose");
        BookDigiestAddNoteActivity note = BookDigiestAddNoteActivityTest.addNote("Man is born free, and everywhere");
        Tap.on(note.findViewById(R.id.btn_select_digestbook));
        SelectDigestBookActivity select = Screens.open(SelectDigestBookActivity.class, Replacement.nextStarted(note));
        RecyclerView list = ((SuperRecyclerView) select.findViewById(R.id.recycler_view)).getRecyclerView();
        // Rows are added once the shelf loads, so the test waits for at least two before indexing
        // row 1.
        await(() -> list.getChildCount() >= 2);
        // The latest shelf book first: 101, then 102.
        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.tv_digest_book_name);
        assertEquals("围城", second.getText().toString());
        Tap.on(list.getChildAt(1).findViewById(R.id.item));

        // Choosing a book closes the picker straight away, so this is asserted with no wait; the
        // note updates later, so it is awaited.
        assertTrue(select.isFinishing());
        await(() -> "围城".equals(((TextView) note.findViewById(R.id.btn_select_digestbook)).getText().toString()));
        Tap.on(note.findViewById(R.id.right_text));
        // The bean travels under this exact extra key, so a change to the key breaks the test.
        AddDigestBean bean = (AddDigestBean) Replacement.nextStarted(note).getSerializableExtra("me.syririx.argument.adddigest");
        // The chosen book fills two fields: excerptedBookId as a number, and chapterBookId as its
        // string "102".
        assertEquals(102, bean.excerptedBookId);
        assertEquals("102", bean.chapterBookId);
    }

    @Test
    public void opensANewDigestBook() {
        OldDigests.signIn("choose2");
        Intent intent = new Intent();
        SelectDigestBookActivity.initArguments(intent, new AddDigestBean());
        SelectDigestBookActivity select = Screens.open(SelectDigestBookActivity.class, intent);
        // The new-book screen is started directly by the tap, so it is checked with no wait.
        Tap.on(select.findViewById(R.id.right_text));
        Intent next = Replacement.nextStarted(select);
        assertEquals(NewDigestBookActivity.class.getName(), next.getComponent().getClassName());
    }
}
