/*
 * Checks that the catalog tab of the older book page lists the book's chapters. It opens
 * BookDetailActivity for a book, taps the tab labelled 目录, and waits for chapter titles to appear
 * in the view pager.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.BookDetailActivity;
import me.syririx.bean.Book;

import org.junit.After;
import org.junit.Test;

/** The catalog tab of the older book page lists the book's chapters (book/get_book_menu). */
public class BookCatalogFragmentTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void catalogTabListsTheChapters() {
        Book book = new Book();
        book.id = 101;
        book.title = "活着";
        // The book travels as an extra with fromwhere 500 and an empty user id.
        Intent intent = new Intent().putExtra("me.syririx.argument.fromwhere", 500)
                .putExtra("me.syririx.argument.book", book).putExtra("me.syririx.argument.userid", "");
        BookDetailActivity page = Screens.open(BookDetailActivity.class, intent);
        // Frames are drawn first so that the tab layout has views a tab can be found in by its
        // text.
        OldScreens.drawFrames(page);
        Tap.on(OldScreens.text(page.findViewById(R.id.tab_layout), "目录"));
        View pages = page.findViewById(R.id.view_pager);
        // The test waits for the second chapter, since chapters arrive from the server, and then
        // checks that the first chapter is also listed.
        OldScreens.await(() -> OldScreens.text(pages, "第二章 家珍") != null);
        assertNotNull(OldScreens.text(pages, "第一章 福贵"));
    }
}
