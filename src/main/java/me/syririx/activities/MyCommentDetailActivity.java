/*
 * Opens a detail screen for one book's comments. The Book and an origin code are read from the
 * intent, and the origin defaults to Constants.TYPE_FROM_INTENT_DETAIL. The screen sets its title
 * and adds MyCommentDetailFragment only when that book has a nonzero id.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import me.syririx.R;
import me.syririx.bean.Book;
import me.syririx.fragments.MyCommentDetailFragment;
import me.syririx.utils.Constants;

public class MyCommentDetailActivity extends BaseActivity {
    private long bookId;
    private String bookTitle;
    private Book mBook;
    private int mWhereFrom;
    private boolean mFromMe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout resource is assigned before super.onCreate is called.
        activity_layout_res = R.layout.activity_book_detail;

        super.onCreate(savedInstanceState);

        mWhereFrom = getIntent().getIntExtra("me.syririx.argument.fromwhere", Constants.TYPE_FROM_INTENT_DETAIL);
        mBook = (Book) getIntent().getSerializableExtra("me.syririx.argument.book");
        if (mBook != null) {
            bookId = mBook.id;
        }
        // A missing book leaves bookId at 0, so the activity shows an empty container with no
        // title.
        if (bookId != 0) {
            bookTitle = getIntent().getStringExtra("me.syririx.agrument.booktitle");
            uiInit();
            // After recreation the fragment manager restores the earlier fragment, so adding
            // another here would stack a duplicate.
            if (savedInstanceState == null) {
                initData();
            }
        }
    }

    private void initData() {

        MyCommentDetailFragment fragment = MyCommentDetailFragment.newInstance(mBook,mWhereFrom);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void uiInit() {
        if (!TextUtils.isEmpty(bookTitle)) {
            titleTextView.setText(bookTitle);
        }
    }
}
