package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;

/** A new digest book: its search box opens the book search, for the screen that asked. */
public class NewDigestBookActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void opensTheBookSearch() {
        // As the digest book choice opens it (205).
        Intent intent = new Intent();
        NewDigestBookActivity.initArgument(intent, 205);
        NewDigestBookActivity book = Screens.open(NewDigestBookActivity.class, intent);
        Tap.on(book.findViewById(R.id.search_toolbar));
        Intent search = Replacement.nextStarted(book);
        assertEquals(NewDigestBookSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("me.syririx.search.type", 0));
        assertEquals(205, search.getIntExtra("me.syririx.argument.fromwhere", 0));
    }
}
