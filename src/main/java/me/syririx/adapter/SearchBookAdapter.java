/*
 * Shows book search results in a RecyclerView and turns a tap on a row into an Intent event posted
 * on the default EventBus. The adapter owns a mutable list of BooksEntity items.
 * onCreateViewHolder inflates one row per holder, and onBindViewHolder passes the item at the
 * position to the holder's bind, which fills the cover, title, author and publisher and uses
 * fallback text for missing values. The caller code given to the constructor decides, through the
 * inner holder, which Intent action a tap produces. append, remove and clear change the list and
 * send the matching range notification, so RecyclerView updates only those rows.
 */
package me.syririx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

import java.util.List;

import me.syririx.R;
import me.syririx.bean.DBSearch;
import me.syririx.holder.BaseViewHolder;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

public class SearchBookAdapter extends RecyclerView.Adapter<SearchBookAdapter.SearchBookViewHolder> {

    private Context mContext;
    private List<DBSearch.BooksEntity> dataList;
    /**
     * Caller code read by each holder's onClick; the holder is a non-static inner class, so it
     * reads this field directly.
     */
    private int mFromWhere;

    public class SearchBookViewHolder extends BaseViewHolder {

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

        private Context mContext;
        /**
         * Item from the last non-null bind; onClick reads its isbn10 from here, and a null passed
         * to bind leaves it unchanged.
         */
        private DBSearch.BooksEntity mBook;

        public SearchBookViewHolder(View itemView, Object parent) {
            super(itemView, parent);
            mContext = itemView.getContext();
            // Fields must be bound before addOnClickListener receives bookImg and itemRoot,
            // because until then those fields are still null.
            ButterKnife.bind(this, itemView);
            addOnClickListener(bookImg);
            addOnClickListener(itemRoot);
        }

        public void bind(DBSearch.BooksEntity book) {
            // A null item changes nothing, so the views keep whatever the previous bind put there.
            if (book != null) {
                mBook = book;
                if (!TextUtils.isEmpty(book.image)) {
                    // Glide shows the loading drawable while it fetches and again on failure. The
                    // else branch sets the same drawable directly, so a recycled row never keeps
                    // an old cover.
                    Glide.with(mContext)
                            .load(book.image)
                            .placeholder(R.drawable.ic_book_loading)
                            .error(R.drawable.ic_book_loading)
                            .into(bookImg);
                } else {
                    bookImg.setImageResource(R.drawable.ic_book_loading);
                }
                if (!TextUtils.isEmpty(book.title)) {
                    bookTitle.setText(book.title);
                } else {
                    bookTitle.setText("未知");
                }
                // Only the first author is shown; with a list of two names, the second is dropped.
                if (!Utils.isNullForList(book.author)) {
                    bookAuthor.setText("作者: " + book.author.get(0));
                } else {
                    bookAuthor.setText("作者: 未知");
                }
                if (!TextUtils.isEmpty(book.publisher)) {
                    bookFactory.setText("出版社: " + book.publisher);
                } else {
                    bookFactory.setText("出版社: 未知");
                }
                // The in-shelf label is hidden for every search result.
                tv_in_myshelf.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.book_img:
                case R.id.item_root:
                        Intent intent;
                        // 509 and 510 are the caller codes passed in as mFromWhere
                        switch (mFromWhere) {
                            case Constants.FROM_MAIN_SEARCH:
                                intent = new Intent("me.syririx.searchbook.itemclick");
                                intent.putExtra("me.syririx.search.isbn", mBook.isbn10);
                                break;
                            case Constants.FROM_SEARCH:
                                intent = new Intent("me.syririx.searchbook.itemclick.addtoshelf");
                                intent.putExtra("me.syririx.search.isbn", mBook.isbn10);
                                break;
                            default:
                                intent = new Intent("me.syririx.searchbook.itemclick");
                                intent.putExtra("me.syririx.search.isbn", mBook.isbn10);
                                break;
                        }
                        // Subscribers to Intent on the default EventBus receive this. The action
                        // string tells them whether the tap came from the main search or the
                        // add-to-shelf search, and any other caller code falls back to the main
                        // action.
                        EventBus.getDefault().post(intent);
                    break;
            }
        }
    }

    public SearchBookAdapter(Context mContext, List<DBSearch.BooksEntity> dataList, int mFromWhere) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.mFromWhere = mFromWhere;
    }

    @Override
    public SearchBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_search_book, parent, false);
        return new SearchBookViewHolder(view, parent);
    }

    @Override
    public void onBindViewHolder(SearchBookViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    /**
     * 添加多条
     *
     * @param newBooks
     */
    public void append(List<DBSearch.BooksEntity> newBooks) {
        // A null or empty batch is skipped, so no zero-length insert is notified. Example: 10 rows
        // plus 5 new ones notifies an insertion at positions 10 to 14.
        if (!Utils.isNullForList(newBooks)) {
            int oldSize = dataList.size();
            dataList.addAll(newBooks);
            notifyItemRangeInserted(oldSize, newBooks.size());
        }
    }

    /**
     * 添加一条
     *
     * @param newBook
     */
    public void append(DBSearch.BooksEntity newBook) {
        // Unlike the batch version, this skips an item already in the list, judged by the entity's
        // equals.
        int oldSize = dataList.size();
        if (!dataList.contains(newBook)) {
            dataList.add(newBook);
            notifyItemRangeInserted(oldSize, 1);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void remove(int position) {
        // Only an empty list is guarded; a position outside 0..size-1 on a non-empty list still
        // throws from List.remove.
        if (dataList.size() > 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The size is read before clearing so the removal notice covers all former rows.
        int size = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
