/*
 * Adds nothing to BaseActivity; with no layout set, BaseActivity finishes it immediately.
 */
package me.syririx.activities;

public class AuthenticatorActivity extends BaseActivity {
}
