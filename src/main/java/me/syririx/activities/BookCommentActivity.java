/*
 * Shows all comments for one book by placing BookCommentAllFragment in the container, with the
 * book title as the screen title. Without a nonzero book id it sets up nothing beyond the layout.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import me.syririx.R;
import me.syririx.fragments.BookCommentAllFragment;

public class BookCommentActivity extends BaseActivity {

    private String bookTitle;

    private long bookId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_book_comment;
        super.onCreate(savedInstanceState);
        bookId=getIntent().getLongExtra("me.syririx.argument.bookid",0);
        if (bookId!=0){
            bookTitle=getIntent().getStringExtra("me.syririx.agrument.booktitle");
            uiInit();
            // Adds the fragment only on first creation; after recreation the fragment manager
            // restores the existing one, so adding it again would stack a second copy.
            if (savedInstanceState == null) {
                initData();
            }
        }
    }

    private void initData() {
        BookCommentAllFragment bookCommentAllFragment=BookCommentAllFragment.newInstance(bookId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, bookCommentAllFragment);
        fragmentTransaction.commit();
    }

    private void uiInit() {
        // An empty or missing title leaves the default title text in place.
        if (!TextUtils.isEmpty(bookTitle)){
            titleTextView.setText(bookTitle);
        }
    }
}
