/*
 * Shows a book's detail screen in one of two modes chosen by the fromwhere extra. The bookshelves
 * mode fills three containers with the My comment and mark fragments and offers adding a digest
 * through CameraActivity, while any other value uses the plain fragments and offers a book comment
 * in a popup. onCreate reads the extras, then initUI builds both popups and the right-hand button,
 * then initData adds the fragments on a fresh start only. Events delivered to the
 * onEventMainThread handlers can reopen the comment or note popup, or close the screen.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.fragments.AboutBookCommentFragment;
import me.syririx.fragments.AboutBookInfoFragment;
import me.syririx.fragments.AboutBookMarkFragment;
import me.syririx.fragments.MyAboutBookCommentFragment;
import me.syririx.fragments.MyAboutBookMarkFragment;
import me.syririx.model.Digest;
import me.syririx.utils.Constants;
import me.syririx.widget.popupwindow.AddCommentWindow;
import me.syririx.widget.popupwindow.AddNoteWindow;

public class AboutBookActivity extends BaseActivity implements View.OnClickListener {

    private long mBookId;
    /**
     * Compared only against Constants.TYPE_FROM_MY_BOOKSHELVES; a missing extra reads as 0 and
     * gets the other mode unless that constant is 0.
     */
    private int fromWhere;
    private long mExcerptedBookId; //摘录到目录里的书的bookid

    private AddCommentWindow editDigestWindow;
    private AddNoteWindow addNoteWindow;

    @Bind(R.id.right_text)
    TextView rightText;

    @Override public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the base call already sees this layout; rightText is
        // first used in initUI, after that call.
        activity_layout_res = R.layout.activity_about_book;
        super.onCreate(savedInstanceState);
        // Missing ids default to 0; mExcerptedBookId is passed on only in the bookshelves mode.
        mBookId = getIntent().getLongExtra("me.syririx.argument.bookid", 0);
        mExcerptedBookId = getIntent().getLongExtra("me.syririx.argument.excerptbookid", 0);
        fromWhere = getIntent().getIntExtra("me.syririx.argument.fromwhere", 0);
        initUI();
        // On recreation the fragment manager restores the fragments it already holds, so adding
        // them again would put duplicates in the containers.
        if (savedInstanceState == null) {
            initData();
        }
    }

    private void initData() {

        if (fromWhere == Constants.TYPE_FROM_MY_BOOKSHELVES) {
            AboutBookInfoFragment bookInfoFragment = AboutBookInfoFragment.newInstance(mBookId);
            MyAboutBookCommentFragment bookCommentFragment = MyAboutBookCommentFragment.newInstance(mBookId);
            // Unlike the plain mark fragment, this one takes mExcerptedBookId as well as mBookId.
            MyAboutBookMarkFragment bookMarkFragment = MyAboutBookMarkFragment.newInstance(mExcerptedBookId, mBookId);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.bookinfo_container, bookInfoFragment);
            transaction.add(R.id.book_comment_container, bookCommentFragment);
            transaction.add(R.id.book_mark_container, bookMarkFragment);
            // The three adds are committed together in one transaction.
            transaction.commit();
        } else {
            AboutBookInfoFragment bookInfoFragment = AboutBookInfoFragment.newInstance(mBookId);
            AboutBookMarkFragment bookMarkFragment = AboutBookMarkFragment.newInstance(mBookId);
            AboutBookCommentFragment bookCommentFragment = AboutBookCommentFragment.newInstance(mBookId);


            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.bookinfo_container, bookInfoFragment);
            transaction.add(R.id.book_mark_container, bookMarkFragment);
            transaction.add(R.id.book_comment_container, bookCommentFragment);
            transaction.commit();
        }
    }

    private void initUI() {
        // Both popups are built here, before any click or event handler can use them.
        editDigestWindow = new AddCommentWindow(this); //评论
        addNoteWindow = new AddNoteWindow(this);

        rightText.setVisibility(View.VISIBLE);

        // The same fromWhere test picks the button label here and the button action in onClick, so
        // the two always match.
        if (fromWhere == Constants.TYPE_FROM_MY_BOOKSHELVES) {
            rightText.setText(getString(R.string.add_digest));
        } else {
            rightText.setText(getString(R.string.evaluate_this_book));
        }
        rightText.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                // In bookshelves mode the button opens the camera with mBookId; otherwise the
                // comment popup is anchored to the tapped button.
                if (fromWhere == Constants.TYPE_FROM_MY_BOOKSHELVES) {
                    //写摘录
                    Intent intent = new Intent(AboutBookActivity.this, CameraActivity.class);
                    intent.putExtra("me.syririx.argument.bookid",mBookId);
                    startActivity(intent);
                } else {
                    //评论
                    editDigestWindow.init(mBookId, Constants.TYPE_COMMENT_BOOK);
                    editDigestWindow.showMoreWindow(v, 100);
                }
                break;
        }
    }


    /**
     * Calls super first so the base activity handles the intent too; the add-comment action
     * reopens the same comment popup anchored to rightText, and the digest-complete action closes
     * this screen.
     */
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent.getAction().equals("me.syririx.action_bookinfo_add_comment")) { // 添加读书心得

            editDigestWindow.init(mBookId, Constants.TYPE_COMMENT_BOOK);
            editDigestWindow.showMoreWindow(rightText, 100);

        } else if (intent.getAction().equals("me.syririx.action_add_digest_complete")) {
            finish();
        }
    }

    /**
     * Only the write-note action is handled, and only when the event carries a digest; the note
     * popup is filled with that digest and anchored to rightText.
     */
    public void onEventMainThread(EventObject object) {
        if (object.getEventAction().equals("me.syririx.action_write_note")) { // 添加笔记
            Digest digest = object.getDigest();
            if (digest != null && addNoteWindow != null) {
                addNoteWindow.init(digest);
                addNoteWindow.showMoreWindow(rightText, 100);
            }
        }
    }

}
