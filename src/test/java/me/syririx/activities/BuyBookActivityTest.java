/*
 * Opens the buy screen with a shop URL, as the book info tab does, and checks that the WebView is
 * showing and holds that same URL.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.smtt.sdk.WebView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;

/** Buying a book opens its shop page, as the book info tab starts it. */
public class BuyBookActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void opensTheBooksShopPage() {
        Intent intent = new Intent();
        // initArguments puts the URL into the intent the screen reads when it starts.
        BuyBookActivity.initArguments(intent, "https://shop.example/book/little-prince");
        BuyBookActivity buy = Screens.open(BuyBookActivity.class, intent);
        WebView page = (WebView) buy.findViewById(R.id.webview);
        // isShown also requires every parent to be visible, not only the WebView itself.
        assertTrue(page.isShown());
        assertEquals("https://shop.example/book/little-prince", page.getUrl());
    }
}
