/*
 * Manages the add-comment row and the empty placeholder under a book's details. bindViews hides
 * the add row when an ownerId is given and it differs from the logged-in user's id. render only
 * stores the book. Tapping the row opens EditRichBookCommentActivity in add mode with that book's
 * id and title. showEmptyView and hideEmptyView let the caller toggle the empty placeholder.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;

import me.syririx.R;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.model.Book;
import me.syririx.ui.activity.EditRichBookCommentActivity;

public class BookInfoViewDoCommentController extends BaseViewController<Book> {

    private Book book;
    /**
     * A null or empty ownerId leaves the add row visible to every user.
     */
    private String ownerId;

    @BindView(R.id.ll_empty)
    LinearLayout mEmptyLl;

    @BindView(R.id.ll_add_book_comment)
    LinearLayout mAddBookCommentLl;

    public BookInfoViewDoCommentController(Context context, String ownerId) {
        super(context);
        this.ownerId = ownerId;
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
        // only the owner may add a comment here
        if (!TextUtils.isEmpty(ownerId) && !ownerId.equals(Treasure.get(App.getInstance(), UserPrefs.class).getUserId())) {
            mAddBookCommentLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void render(Book book) {
        this.book = book;
    }

    @Override
    public void recycle() {

    }

    @OnClick(R.id.ll_add_book_comment)
    void createBookComment() {
        // Needs setData to have run first, because book stays null until then.
        EditRichBookCommentActivity.startAdd(getContext(), book.id, book.title);
    }

    public void showEmptyView() {
        mEmptyLl.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        mEmptyLl.setVisibility(View.GONE);
    }
}
