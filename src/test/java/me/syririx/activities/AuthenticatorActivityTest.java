package me.syririx.activities;

import static org.junit.Assert.assertTrue;

import me.syririx.Screens;

import org.junit.Test;

/** The empty authenticator screen has no layout and closes at once. */
public class AuthenticatorActivityTest extends OldScreenTest {

    @Test
    public void itClosesAtOnce() {
        assertTrue(Screens.open(AuthenticatorActivity.class).isFinishing());
    }
}
