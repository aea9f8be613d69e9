/*
 * Shows the detail of one book comment opened from a push notice. The caller fills an Intent with
 * initArguments; onCreate reads those extras back, shows the book name as the title, and places a
 * BookCommentFragment in fragment_container.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.syririx.R;
import me.syririx.fragments.BookCommentFragment;

/**
 * 推送（图书评论）-图书评论详细页
 */
public class NoticeBookCommentInfoActivity extends BaseActivity {
    private static final String ARGUMENTS_BOOKNAME = "BOOKNAME";
    private static final String ARGUMENTS_ID = "ID";


    private String mBookname;
    private long mId;//评论id
    private int mWhereFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is in place when the base class's
        // onCreate executes.
        activity_layout_res = R.layout.activity_message;

        super.onCreate(savedInstanceState);
        parseArgumetns();
        initView();
        initFragment();
    }

    /**
     * The keys written here must match those read in parseArgumetns; whereFrom is stored under the
     * shared fromwhere key.
     */
    public static void initArguments(Intent intent, String bookname, long id, int whereFrom) {
        intent.putExtra(NoticeBookCommentInfoActivity.ARGUMENTS_BOOKNAME, bookname);
        intent.putExtra(NoticeBookCommentInfoActivity.ARGUMENTS_ID, id);
        intent.putExtra("me.syririx.argument.fromwhere", whereFrom);
    }

    private void parseArgumetns() {
        if (getIntent() != null) {
            mBookname = getIntent().getStringExtra(ARGUMENTS_BOOKNAME);
            // Missing extras fall back to id 0 and whereFrom 0; a missing book name stays null and
            // gives an empty title.
            mId = getIntent().getLongExtra(ARGUMENTS_ID, 0);
            mWhereFrom = getIntent().getIntExtra("me.syririx.argument.fromwhere", 0);
        }
    }

    private void initView() {
        titleTextView.setText(mBookname);
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_container,
                BookCommentFragment.newInstance(mId,mBookname,mWhereFrom,""));
        transaction.commit();
    }

}
