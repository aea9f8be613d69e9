/*
 * Declares an activity that adds nothing to BaseActivity, so all of its behaviour comes from the
 * base class.
 */
package me.syririx.activities;

public class DigestAuthorActivity extends BaseActivity {
}
