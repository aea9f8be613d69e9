/*
 * Shows the book list screen: it sets the layout and title, and on first creation places a
 * BookListFragment into the fragment container.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.syririx.R;
import me.syririx.fragments.BookListFragment;

public class BookListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_book_list;
        super.onCreate(savedInstanceState);
        uiInit();
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // here again would stack a second copy.
        if (savedInstanceState == null) {
            initData();
        }
    }

    private void initData() {
        BookListFragment bookListFragment = new BookListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, bookListFragment);
        transaction.commit();
    }

    private void uiInit() {
        titleTextView.setText(getString(R.string.more_book_list));
    }

}
