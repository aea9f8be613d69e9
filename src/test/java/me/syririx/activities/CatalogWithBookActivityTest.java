/*
 * Opens the table of contents for book 101 and waits until both a chapter title and the author
 * from the book's details are shown in the fragment container. It then checks that the first
 * chapter is listed as well.
 */
package me.syririx.activities;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.fragments.OldScreens;

import org.junit.After;
import org.junit.Test;

/** A book's table of contents without excerpt counts, opened from the about-book page. */
public class CatalogWithBookActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void catalogShowsTheBooksChaptersUnderItsDetails() {
        Intent intent = new Intent().putExtra("me.syririx.argument.bookid", 101L);
        CatalogWithBookActivity catalog = Screens.open(CatalogWithBookActivity.class, intent);
        // Both texts are awaited together, since the details and the chapters show up separately.
        OldScreens.await(() -> OldScreens.text(catalog.findViewById(R.id.fragment_container), "第二章 家珍") != null
                && OldScreens.text(catalog.findViewById(R.id.fragment_container), "余华") != null);
        assertNotNull(OldScreens.text(catalog.findViewById(R.id.fragment_container), "第一章 福贵"));
    }
}
