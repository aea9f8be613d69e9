/*
 * Shows one book as a cover and a title. A tap opens the detail screen when the origin asks for
 * it, and long presses on bookshelf items go to a listener. The constructors chain from five
 * arguments down to two. The two-argument one binds the views and registers clicks, the
 * four-argument one stores the origin and user id, and the five-argument one adds the listener.
 */
package me.syririx.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.implement.BookLongClickListener;
import me.syririx.model.Book;
import me.syririx.utils.Constants;

/**
 * 精选书籍ViewHolder
 *
 */
public class DiscoverBookViewHolder extends BaseViewHolder implements View.OnLongClickListener {

    @Bind(R.id.book_img)
    ImageView bookImage;
    @Bind(R.id.book_name)
    TextView bookTitle;

    private Context mContext;
    private Book mBook;
    /**
     * Decides both the tap action and whether long presses are registered; the two-argument
     * constructor leaves it at 0.
     */
    private int fromWhere;
    private long userId;
    private BookLongClickListener listener;

    public DiscoverBookViewHolder(View rootView, Object context, int fromWhere, long userId,
                                  BookLongClickListener listener) {
        this(rootView, context, fromWhere, userId);
        this.listener = listener;
        // In the bookshelf case the row itself also listens for long presses, besides the cover
        // and title.
        if (fromWhere == Constants.TYPE_FROM_MY_BOOKSHELVES) {
            rootView.setOnLongClickListener(this);
        }
    }

    public DiscoverBookViewHolder(View rootView, Object context, int fromWhere, long userId) {
        this(rootView, context);
        this.fromWhere = fromWhere;
        this.userId = userId;
        if (fromWhere == Constants.TYPE_FROM_MY_BOOKSHELVES) {
            bookImage.setOnLongClickListener(this);
            bookTitle.setOnLongClickListener(this);
        }
    }

    public DiscoverBookViewHolder(View rootView, Object context) {
        super(rootView, context);
        mContext = rootView.getContext();
        ButterKnife.bind(this, rootView);
        bookTitle.setMaxLines(2);
        addOnClickListener(bookImage);
        addOnClickListener(bookTitle);
    }

    public void bind(Book book) {
        if (book != null) {
            this.mBook = book;
            // The favourites tile ignores the title and the image, and shows a fixed string and
            // icon.
            if (mBook.isBookShelvesFavourite) {
                bookTitle.setText(mContext.getString(R.string.my_favourite_digest));
                bookImage.setImageResource(R.drawable.ic_favourite);
            } else {
                // An empty title clears the previous text.
                if (!TextUtils.isEmpty(mBook.title)) {
                    bookTitle.setText(mBook.title);
                } else {
                    bookTitle.setText("");
                }
                // The placeholder covers loading, failure and an empty URL, so a reused holder
                // does not keep the previous cover.
                if (!TextUtils.isEmpty(mBook.image)) {
                    Glide.with(mContext).load(mBook.image).error(R.drawable.ic_book_loading)
                            .placeholder(R.drawable.ic_book_loading).into(bookImage);
                } else {
                    bookImage.setImageResource(R.drawable.ic_book_loading);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.book_img:
            case R.id.book_name:
                // Only TYPE_FROM_INTENT_DETAIL opens a screen; other origins do nothing more after
                // the base handler.
                switch (fromWhere) {
                    case Constants.TYPE_FROM_INTENT_DETAIL:
                        Intent intent = new Intent(mContext, BookDetailActivity.class);
                        // book_id is preferred, and a zero book_id falls back to bid; for example,
                        // book_id 0 with bid 42 sends 42.
                        if (mBook.book_id != 0) {
                            intent.putExtra("me.syririx.argument.bookid", mBook.book_id);
                        } else {
                            intent.putExtra("me.syririx.argument.bookid", mBook.bid);
                        }
                        intent.putExtra("me.syririx.argument.fromwhere", fromWhere);
                        mContext.startActivity(intent);
                        break;

                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a listener, or for the favourites tile, nothing is reported. Returning true
        // still consumes the press, so no click follows.
        if (listener != null) {
            if (!mBook.isBookShelvesFavourite) {
                listener.onBookLongClick(v, mBook);
            }
        }
        return true;
    }
}
