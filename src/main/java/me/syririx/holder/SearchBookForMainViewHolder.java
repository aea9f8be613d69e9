/*
 * Shows a TopBook search result in the main screen's top search list: cover, title, author,
 * publisher and an in-shelf marker. bind keeps the TopBook and reads every displayed value from
 * its nested Book. Tapping the cover or the row posts the kept TopBook on EventBus with a fixed
 * action string.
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
import me.syririx.model.Book;
import me.syririx.model.TopBook;

/**
 * 主页顶部搜索
 */
public class SearchBookForMainViewHolder extends BaseViewHolder {

    private Context mContext;
    private TopBook mBook;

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

    public SearchBookForMainViewHolder(View itemView, Object tag) {
        super(itemView, tag);
        this.mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        addOnClickListener(bookImg);
        addOnClickListener(itemRoot);
    }

    /**
     * The TopBook must hold a non-null Book, because that Book's fields are read directly.
     */
    public void bind(TopBook book) {
        // A null book returns early and leaves the previous row contents in place.
        if (book == null) {
            return;
        }
        mBook = book;
        Book b = mBook.getBook();

        if (!TextUtils.isEmpty(b.image)) {
            // Glide shows the loading drawable while the image loads and if loading fails. An
            // empty URL sets the same drawable directly.
            Glide.with(mContext).load(b.image)
                    .placeholder(R.drawable.ic_book_loading)
                    .error(R.drawable.ic_book_loading)
                    .into(bookImg);
        } else {
            bookImg.setImageResource(R.drawable.ic_book_loading);
        }
        if (!TextUtils.isEmpty(b.title)) {
            bookTitle.setText(b.title);
        } else {
            // A missing title, author or publisher falls back to the literal "未知" text.
            bookTitle.setText("未知");
        }
        if (!TextUtils.isEmpty(b.author)) {
            bookAuthor.setText("作者: " + b.author);
        } else {
            bookAuthor.setText("作者: 未知");
        }

        // The marker shows only when collect_info exists and its excerpt flag is true. Otherwise
        // it is hidden, which also resets a recycled row.
        if (b.collect_info != null) {
            boolean excerpt = b.collect_info.excerpt;
            if (excerpt) {
                tv_in_myshelf.setVisibility(View.VISIBLE);
            } else {
                tv_in_myshelf.setVisibility(View.GONE);
            }
        } else {
            tv_in_myshelf.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(b.publisher)) {
            bookFactory.setText("出版社: " + b.publisher);
        } else {
            bookFactory.setText("出版社: 未知");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cover and the row share one case. A tap before any bind posts an event holding null.
        switch (v.getId()) {
            case R.id.book_img:
            case R.id.item_root:

                EventObject event = new EventObject();
                event.setEventAction("me.syririx.search.main");
                event.setTopBook(mBook);
                EventBus.getDefault().post(event);
                break;
        }
    }
}
