/*
 * Displays one book (title, summary, author and cover image) and turns taps into navigation. The
 * more row opens the like list, the book row opens the book page, and the buy button opens the buy
 * page or shows a toast. The buy and book handlers read the stored book, so they act on whichever
 * book was rendered last.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.Book;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.BookLikeActivity;
import me.syririx.ui.activity.BuyActivity;
import me.syririx.util.ToastUtils;

public class DiscoverBookLikeViewController extends BaseViewController<Book> {
    @BindView(R.id.ll_more)
    LinearLayout mMoreLayout;
    @BindView(R.id.iv_book)
    ImageView mBookIv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_desc)
    TextView mDescTv;
    @BindView(R.id.tv_author)
    TextView mAuthorTv;

    /**
     * Given its error and placeholder drawables before any render loads a cover with it.
     */
    private ImageOptions imageOptions = new ImageOptions();
    /**
     * The last book passed to render. The click handlers read it, so they rely on data
     * having been loaded before the first tap.
     */
    private Book book;

    public DiscoverBookLikeViewController(Context context) {
        super(context);
        imageOptions.setErrorRes(R.drawable.ic_error_book_image);
        imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image);
    }

    @Override public void bindViews(View containerView) {
        ButterKnife.bind(this, containerView);
        imageOptions.setErrorRes(R.drawable.ic_error_book_image);
        imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image);
    }

    @Override public void recycle() {
    }

    /**
     * The stored book is replaced before the views are updated, so later taps use this book.
     */
    @Override public void render(Book data) {
        book = data;
        mTitleTv.setText(data.title);
        mDescTv.setText(data.summary);
        mAuthorTv.setText(data.author);
        ImageLoader.load(mBookIv.getContext(), mBookIv, data.image, imageOptions);
    }

    @OnClick(R.id.ll_more)
    void onClickMore() {
        BookLikeActivity.start(getContext());
    }

    @OnClick(R.id.btn_buy)
    void gotoBuy() {
        // A null or empty buy_url shows a toast instead of opening the buy page.
        if (TextUtils.isEmpty(book.buy_url)) {
            ToastUtils.showShortToast(R.string.no_have_buy_url);
        } else {
            BuyActivity.start(getContext(), book);
        }
    }

    @OnClick(R.id.ll_book)
    void gotoBookInfoActivity() {
        BookActivity.start(getContext(), book);
    }
}
