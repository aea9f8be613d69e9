/*
 * Opens the excerpt-count catalog for book 103 and waits until the book's title appears anywhere
 * in the window and a chapter appears in the fragment container.
 */
package me.syririx.activities;

import android.content.Intent;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.fragments.OldScreens;

import org.junit.After;
import org.junit.Test;

/** The catalog with excerpt counts: the book's title (book/detailInfo) over its chapters. */
public class CatalogWithDigestActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void titleIsTheBooksOverItsChapters() {
        Intent intent = new Intent().putExtra("me.syririx.argument.bookid", 103L);
        CatalogWithDigestActivity catalog = Screens.open(CatalogWithDigestActivity.class, intent);
        // The title is searched in the whole decor view, since it may be drawn outside the
        // fragment container; the chapter is searched inside the container.
        OldScreens.await(() -> OldScreens.text(catalog.getWindow().getDecorView(), "人类简史") != null
                && OldScreens.text(catalog.findViewById(R.id.fragment_container), "第二部分 农业革命") != null);
    }
}
