/*
 * Shows a SearchBook result in a search list (cover, title, author, publisher, in-shelf marker)
 * and lets a tap ask to add the book. bind stores the book. onClick either shows a toast, when
 * that book's collect_info marks excerpt as true, or posts an EventBus event carrying the stored
 * book. The constructor registers both the cover and the row root with the base class click
 * handling.
 */
package me.syririx.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.model.SearchBook;
import me.syririx.utils.Utils;

/**
 * 检索书 ViewHolder
 */
public class SearchBookViewHolder extends BaseViewHolder {


    private Context mContext;
    private SearchBook mBook;

    @Bind(R.id.book_img)
    ImageView bookImg;
    @Bind(R.id.book_title)
    TextView bookTitle;
    @Bind(R.id.book_author)
    TextView bookAuthor;
    @Bind(R.id.book_factory)
    TextView bookFactory;
    @Bind(R.id.item_root)
    LinearLayout itemRoot;
    @Bind(R.id.tv_in_myshelf)
    TextView tv_in_myshelf;

    public SearchBookViewHolder(View itemView, Object tag) {
        super(itemView, tag);
        this.mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        addOnClickListener(bookImg);
        addOnClickListener(itemRoot);
    }

    /**
     * A null book returns early and leaves the previous row contents in place.
     */
    public void bind(SearchBook book) {
        if (book == null) {
            return;
        }
        mBook = book;

        // The cover URL, author and publisher come from getters, while the title is read as a
        // field.
        if (!TextUtils.isEmpty(mBook.getImage())) {
            Glide.with(mContext).load(mBook.getImage())
                    .placeholder(R.drawable.ic_book_loading)
                    .error(R.drawable.ic_book_loading)
                    .into(bookImg);
        } else {
            bookImg.setImageResource(R.drawable.ic_book_loading);
        }

        if (!TextUtils.isEmpty(mBook.title)) {
            bookTitle.setText(mBook.title);
        } else {
            bookTitle.setText("未知");
        }
        if (!TextUtils.isEmpty(mBook.getAuthor())) {
            bookAuthor.setText("作者: " + mBook.getAuthor());
        } else {
            bookAuthor.setText("作者: 未知");
        }

        if (!TextUtils.isEmpty(mBook.getPublisher())) {
            bookFactory.setText("出版社: " + mBook.getPublisher());
        } else {
            bookFactory.setText("出版社: 未知");
        }
        // The marker shows only when collect_info is present with excerpt true. Otherwise it is
        // hidden, which also resets a recycled row.
        if (mBook != null && mBook.collect_info != null) {
            boolean excerpt = mBook.collect_info.excerpt;
            if (excerpt) {
                tv_in_myshelf.setVisibility(View.VISIBLE);
            } else {
                tv_in_myshelf.setVisibility(View.GONE);
            }
        } else {
            tv_in_myshelf.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.book_img:
            case R.id.item_root:
                // For a book already excerpted, the toast replaces the event because break leaves
                // the switch before the post below. With no collect_info, or with excerpt false,
                // the event is posted.
                if (mBook!=null&&mBook.collect_info!=null){
                    if (mBook.collect_info.excerpt == true) {
                        Utils.showToast(mContext.getString(R.string.already_in_myshelf));
                        break;
                    }
                }
                // Before any bind, mBook is null and the event carries null.
                EventObject event = new EventObject();
                event.setEventAction("me.syririx.event_star_book");
                event.setSearchBook(mBook);
                EventBus.getDefault().post(event);
                break;
        }
    }
}
