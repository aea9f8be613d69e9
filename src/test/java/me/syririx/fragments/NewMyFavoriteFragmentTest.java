package me.syririx.fragments;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;

import org.junit.After;
import org.junit.Test;

/** The older hub's grid of my collection (its list is left to load nothing): shown, and a new digest from it. */
public class NewMyFavoriteFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void showsTheGridAndStartsANewDigest() {
        BookShelvesFragmentTest.gridStartsANewDigest(new NewMyFavoriteFragment(), R.string.header_my_collect);
    }
}
