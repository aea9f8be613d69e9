/*
 * Shows the detail screen for a book on the user's shelf. onCreate closes the activity when no
 * Book extra is given. Otherwise it takes the id and title from the book and, on a fresh start
 * with a non-zero id, adds a MyShelfDetailFragment built from the book and its source type.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.syririx.R;
import me.syririx.bean.Book;
import me.syririx.fragments.MyShelfDetailFragment;
import me.syririx.utils.Constants;

public class MyBookShelfDetailActivity extends BaseActivity{

    private long bookId;
    private String bookTitle;
    private int mWhereFrom;
    private Book mBook;
    private boolean mFromMe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_book_detail;
        super.onCreate(savedInstanceState);
        // The source type defaults to Constants.TYPE_FRAGMENT_MYSHELF when the extra is missing.
        mWhereFrom = getIntent().getIntExtra("me.syririx.argument.fromwhere", Constants.TYPE_FRAGMENT_MYSHELF);
        mBook = (Book) getIntent().getSerializableExtra("me.syririx.argument.book");
        if (mBook == null) {
            // The return stops onCreate, so nothing below dereferences the null book.
            finish();
            return;
        }
        bookId = mBook.id;
        // A book with id 0 keeps the activity open with no fragment added.
        if (bookId != 0) {
            bookTitle = mBook.title;
            uiInit();
            // Skipped on recreation because the fragment manager brings back the fragment added
            // the first time.
            if (savedInstanceState == null) {
                initData();
            }
        }
    }

    /**
     * 初始化Fragment
     */
    private void initData() {
        MyShelfDetailFragment fragment = MyShelfDetailFragment.create(mBook,mWhereFrom);
        FragmentManager manager1 = getSupportFragmentManager();
        FragmentTransaction transaction = manager1.beginTransaction();
        transaction.add(R.id.fragment_container,fragment);
        transaction.commit();
    }

    private void uiInit() {
    }
}
