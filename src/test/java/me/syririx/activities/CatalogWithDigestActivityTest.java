package me.syririx.activities;

import android.content.Intent;

import me.syririx.AppTest;
import me.syririx.Screens;
import me.syririx.fragments.OldScreens;

import org.junit.After;
import org.junit.Test;

/** Issue 14: the catalog with excerpt counts takes the book's title from book/detailInfo. */
public class CatalogWithDigestActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void titleIsTheBooks() {
        Intent intent = new Intent().putExtra("me.syririx.argument.bookid", 103L);
        CatalogWithDigestActivity catalog = Screens.open(CatalogWithDigestActivity.class, intent);
        OldScreens.await(() -> OldScreens.text(catalog.getWindow().getDecorView(), "人类简史") != null);
    }
}
