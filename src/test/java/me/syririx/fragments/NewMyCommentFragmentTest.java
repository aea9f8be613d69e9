package me.syririx.fragments;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;

/** The older hub's grid of the books I commented (its list is left to load nothing): shown, and a new digest from it. */
public class NewMyCommentFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void showsTheGridAndStartsANewDigest() {
        BookShelvesFragmentTest.gridStartsANewDigest(new NewMyCommentFragment(), R.string.header_my_commented);
    }

    @Test
    public void searchHeaderTakesATitleAndClearsBack() {
        BookShelvesFragmentTest.headerSearchesAndClears(new NewMyCommentFragment());
    }
}
