/*
 * Shows one book as a cover image, a title of at most two lines and a count line in a list row.
 * The constructors chain down to the two-argument one, which binds the views and hands image and
 * title to addOnClickListener. The four-argument one adds fromWhere and userId, and the five- and
 * six-argument ones add a listener. fromWhere decides both the count text and which screen opens;
 * it stays 0 when only the two-argument constructor is used. A tap on image or title plays a short
 * shrink animation and opens the detail screen when it ends.
 */
package me.syririx.holder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.MyBookCollectDetailActivity;
import me.syririx.activities.MyBookShelfDetailActivity;
import me.syririx.activities.MyCommentDetailActivity;
import me.syririx.bean.Book;
import me.syririx.implement.BookLongClickListener;
import me.syririx.utils.Constants;

public class MostDigestViewHolder extends BaseViewHolder implements View.OnLongClickListener {

    private Context mContext;
    private Book mBook;
    private BookLongClickListener listener;
    /**
     * Compared against Constants in the constructors, bind() and handleClick.
     */
    private int fromWhere;
    private long userId;
    private boolean mShowCommentNum;

    @Bind(R.id.book_img)
    ImageView bookImage;
    @Bind(R.id.book_name)
    TextView bookTitle;
    @Bind(R.id.tv_digest_num)
    TextView tv_digest_num;

    /**
     * Same as the five-argument constructor, except it also stores showCommentNum.
     */
    public MostDigestViewHolder(View view, Object relativeObject, int fromWhere, long userId, boolean showCommentNum, BookLongClickListener listener) {
        this(view, relativeObject, fromWhere, userId);
        this.listener = listener;
        this.mShowCommentNum = showCommentNum;
        if (fromWhere == Constants.TYPE_FROM_MY_BOOKSHELVES) {
            // For the bookshelves source, the root view's long clicks go to onLongClick as well as
            // those on the image and title.
            view.setOnLongClickListener(this);
        }
    }

    public MostDigestViewHolder(View view, Object relativeObject, int fromWhere, long userId, BookLongClickListener listener) {
        this(view, relativeObject, fromWhere, userId);
        this.listener = listener;
        if (fromWhere == Constants.TYPE_FROM_MY_BOOKSHELVES) {
            view.setOnLongClickListener(this);
        }
    }

    public MostDigestViewHolder(View view, Object relativeObject, int fromWhere, long userId) {
        this(view, relativeObject);
        this.fromWhere = fromWhere;
        this.userId = userId;
        if (fromWhere == Constants.TYPE_FROM_MY_BOOKSHELVES) {
            // Long clicks on image and title are taken by onLongClick only for
            // TYPE_FROM_MY_BOOKSHELVES.
            bookImage.setOnLongClickListener(this);
            bookTitle.setOnLongClickListener(this);
        }
    }

    public MostDigestViewHolder(View view, Object relativeObject) {
        super(view, relativeObject);
        mContext = view.getContext();
        ButterKnife.bind(this, view);
        bookTitle.setMaxLines(2);
        // onClick handles exactly these two view ids.
        addOnClickListener(bookImage);
        addOnClickListener(bookTitle);
    }

    public void bind(Book book) {
        this.mBook = book;

        // The my-comment and most-comment sources show comment_num; every other source shows
        // excerpt_num.
        if (fromWhere == Constants.TYPE_FROM_MY_COMMENT || fromWhere == Constants.TYPE_FROM_MOST_COMMENT) {
            tv_digest_num.setText(String.format(mContext.getString(R.string.comment_num), mBook.comment_num));
        } else {
            tv_digest_num.setText(String.format(mContext.getString(R.string.digest_num), mBook.excerpt_num));
        }
        // show the comment count when the book has comments but no excerpts
        if (fromWhere == Constants.TYPE_FROM_BOOK_RECENT && (mBook.excerpt_num != 0 || mBook.comment_num != 0)) {
            // For example, excerpt_num 0 and comment_num 5 switch the text to the comment count,
            // while excerpt_num 3 keeps the digest count.
            if (mBook.excerpt_num == 0 && mBook.comment_num != 0) {
                tv_digest_num.setText(String.format(mContext.getString(R.string.comment_num), mBook.comment_num));
            }
        }
        // An empty title clears the text.
        if (!TextUtils.isEmpty(mBook.title)) {
            bookTitle.setText(mBook.title);
        } else {
            bookTitle.setText("");
        }
        // The loading drawable serves as both placeholder and error image, and the loaded cover
        // fades in over 600 ms.
        Glide.with(mContext).load(mBook.image).placeholder(R.drawable.ic_book_loading).error(R.drawable.ic_book_loading).crossFade(600).into(bookImage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.book_img:
            case R.id.book_name:
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f);
                // The cover is scaled 1 to 0.9 to 1 over 150 ms, even when the title was the view
                // tapped.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(bookImage, pvhX, pvhY);
                animator.setDuration(150);
                animator.setInterpolator(new LinearInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Navigation waits for the animation to finish, so the press feedback is
                        // visible before the new screen opens.
                        handleClick();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the close-input intent before opening a screen. 201, 202 and 200 open the shelf,
     * collect and comment detail screens; 203, 204 and 212 open book detail. Any other value,
     * including 23, opens nothing. The book and bookid extras carry the whole Book, not just its id.
     */
    private void handleClick() {
        EventBus.getDefault().post(new Intent("me.syririx.closeinput"));
        switch (fromWhere) {
            case Constants.TYPE_FROM_MY_BOOK_SHELF:
                Intent shelfIntent = new Intent(mContext, MyBookShelfDetailActivity.class);
                if (mBook.id != 0) {
                    shelfIntent.putExtra("me.syririx.argument.book", mBook);
                } else {
                    shelfIntent.putExtra("me.syririx.argument.book", mBook);
                }

                // Each target screen receives fromWhere under the fromwhere key along with the
                // book.
                shelfIntent.putExtra("me.syririx.argument.fromwhere", fromWhere);
                mContext.startActivity(shelfIntent);
                break;
            case Constants.TYPE_FROM_MY_COLLECT:
                Intent collectIntent = new Intent(mContext, MyBookCollectDetailActivity.class);
                if (mBook.id != 0) {
                    collectIntent.putExtra("me.syririx.argument.book", mBook);
                } else {
                    collectIntent.putExtra("me.syririx.argument.book", mBook);
                }

                collectIntent.putExtra("me.syririx.argument.fromwhere", fromWhere);
                mContext.startActivity(collectIntent);
                break;
            case Constants.TYPE_FROM_MY_COMMENT:
                Intent commentIntent = new Intent(mContext, MyCommentDetailActivity.class);
                if (mBook.id != 0) {
                    commentIntent.putExtra("me.syririx.argument.book", mBook);
                } else {
                    commentIntent.putExtra("me.syririx.argument.book", mBook);
                }
                commentIntent.putExtra("me.syririx.argument.fromwhere", fromWhere);
                mContext.startActivity(commentIntent);
                break;
            case Constants.TYPE_FROM_MOST_COMMENT:
            case Constants.TYPE_FROM_MOST_DIGEST:
            case Constants.TYPE_FROM_BOOK_RECENT:
                // These three sources share BookDetailActivity and use the bookid key instead of
                // the book key.
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                if (mBook.id != 0) {
                    intent.putExtra("me.syririx.argument.bookid", mBook);
                } else {
                    intent.putExtra("me.syririx.argument.bookid", mBook);
                }
                intent.putExtra("me.syririx.argument.fromwhere", fromWhere);
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so it does not go on to count as a click and
        // open a screen.
        return true;
    }


}
