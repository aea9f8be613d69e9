package me.syririx.activities;

import static org.junit.Assert.assertTrue;

import me.syririx.Screens;

import org.junit.Test;

/** The empty digest author screen has no layout and closes at once. */
public class DigestAuthorActivityTest extends OldScreenTest {

    @Test
    public void itClosesAtOnce() {
        assertTrue(Screens.open(DigestAuthorActivity.class).isFinishing());
    }
}
