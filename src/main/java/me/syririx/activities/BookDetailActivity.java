/*
 * Hosts one BookDetailFragment built from the book, origin code and user id passed in the
 * launching intent, under a red status bar. The fragment is added only on a fresh start; after
 * re-creation the fragment manager restores the existing one, and adding again would stack a
 * second copy.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.syririx.R;
import me.syririx.bean.Book;
import me.syririx.fragments.BookDetailFragment;
import me.syririx.utils.StatusBarCompat;

public class BookDetailActivity extends BaseActivity {

	private int mWhereFrom;
	private String mUserId;
	private Book mBook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity_layout_res = R.layout.activity_book_detail;
		super.onCreate(savedInstanceState);

		parseArguments();
		if (savedInstanceState == null) {
			initFragment();
		}
	}

	private void parseArguments() {
		// 500 is the origin used when the intent carries none.
		mWhereFrom = getIntent().getIntExtra("me.syririx.argument.fromwhere",
				500);
		mUserId = getIntent().getStringExtra("me.syririx.argument.userid");
		mBook = (Book) getIntent().getSerializableExtra("me.syririx.argument.book");
	}

	private void initFragment() {
		BookDetailFragment fragment = BookDetailFragment.newInstance(mBook,
				mWhereFrom, mUserId);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.fragment_container, fragment);
		transaction.commit();
	}

	@Override
	public void initStatusBar() {
		StatusBarCompat.setColor(this,
				getResources().getColor(R.color.red_new), 0);
	}

}
