/*
 * Shows the detail screen for a collected book. onCreate reads the source type and the Book from
 * the Intent. Only on a fresh start with a book whose id is not 0 does it add a
 * MyBookCollectDetailFragment built from them.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.syririx.R;
import me.syririx.bean.Book;
import me.syririx.fragments.MyBookCollectDetailFragment;
import me.syririx.utils.Constants;

public class MyBookCollectDetailActivity extends BaseActivity{

    private String bookTitle;
    private long bookId;
    private Book mBook;
    private int mWhereFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_book_detail;
        super.onCreate(savedInstanceState);
        // Without the extra, the source type defaults to Constants.TYPE_FROM_INTENT_DETAIL.
        mWhereFrom = getIntent().getIntExtra("me.syririx.argument.fromwhere", Constants.TYPE_FROM_INTENT_DETAIL);
        mBook = (Book) getIntent().getSerializableExtra("me.syririx.argument.book");
        if (mBook != null) {
            // With no book the id stays 0, and the check below skips the fragment, leaving the
            // container empty.
            bookId = mBook.id;
        }
        if (bookId != 0) {
            bookTitle = getIntent().getStringExtra("me.syririx.agrument.booktitle");
            // On recreation the fragment manager restores the fragment added earlier, so adding it
            // again would stack a second one.
            if (savedInstanceState == null) {
                initData();
            }
        }
    }

    /**
     * 初始化Fragment
     */
    private void initData() {
        MyBookCollectDetailFragment fragment = MyBookCollectDetailFragment.newInstance(mBook,mWhereFrom);
        FragmentManager manager1 = getSupportFragmentManager();
        FragmentTransaction transaction = manager1.beginTransaction();
        transaction.add(R.id.fragment_container,fragment);
        transaction.commit();
    }
}
