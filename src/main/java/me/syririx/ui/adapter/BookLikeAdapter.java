/*
 * Feeds a RecyclerView with Book items drawn from list_item_book_like, showing each book's cover,
 * title, excerpt count and comment count. The adapter owns the books list and implements
 * ItemListView, so list code written against that interface can add, insert, remove and read
 * items. Each change is followed by the matching RecyclerView notification. The holder has no
 * click handling and does not keep the book it shows.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.common.App;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.ItemListView;
import me.syririx.model.Book;
import me.syririx.util.NumberFormatter;

/**
 * 书籍列表
 */
public class BookLikeAdapter extends RecyclerView.Adapter implements ItemListView {

    /**
     * This is the backing list for every ItemListView operation, and its entries are handed
     * straight to the holders.
     */
    private ArrayList<Book> books = new ArrayList<>();

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_book_like, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(books.get(position));
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * A book already present by Book.equals is skipped without a notification. Otherwise it is
     * reported at the old size, for example position 5 for a list of 5.
     */
    public void addBook(@NonNull Book book) {
        int position = books.size();
        if (!books.contains(book)) {
            books.add(book);
            notifyItemRangeInserted(position, 1);
        }
    }

    /**
     * The object is cast to Book, so another type throws ClassCastException. position must lie
     * between 0 and the current size.
     */
    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int i, Object o) {
        insertBook(i, (Book) o);
    }

    public void insertBook(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Book book) {
        books.add(position, book);
        notifyItemRangeInserted(position, 1);
    }

    @Override
    public void add(@NonNull Object o) {
        addBook((Book) o);
    }

    @Override
    public Object get(int i) {
        return getBook(i);
    }

    /**
     * Elements are appended without a type or duplicate check, so callers must pass only Book
     * objects. With 2 existing books and 3 new ones, rows 2 to 4 are reported as inserted.
     */
    @Override
    public void addAll(@NonNull List list) {
        int positionStart = books.size();
        books.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    @Override
    public void clear() {
        books.clear();
        notifyDataSetChanged();
    }

    /**
     * The call is ignored on an empty list. Otherwise position must be a valid index.
     */
    @Override
    public void removeAt(int position) {
        if (books.size() > 0) {
            books.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Book getBook(int position) {
        return books.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int type) {
        return inflateViewHolder(p, type);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_book)
        ImageView mBookIv;
        @BindView(R.id.tv_book_name)
        TextView mBookNameTv;
        @BindView(R.id.tv_book_comment_num)
        TextView mBookCommentNumTv;
        @BindView(R.id.tv_excerpt_num)
        TextView mExcerptNumTv;
        private Context context;
        /**
         * The cover placeholder and error images are set once per holder and reused on every bind.
         */
        private ImageOptions imageOptions = new ImageOptions();

        public ViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            imageOptions.setErrorRes(R.drawable.ic_error_book_image);
            imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image);
        }

        public void bind(Book book) {
            mBookNameTv.setText(book.title);
            // Each label is an app-wide string resource followed by the formatted count. book must
            // not be null, because its fields are read directly.
            mExcerptNumTv.setText(App.getInstance().getString(R.string.excerpt) + NumberFormatter.formatThousands(book.excerpt_num));
            mBookCommentNumTv.setText(App.getInstance().getString(R.string.book_comment) + NumberFormatter.formatThousands(book.comment_num));
            ImageLoader.load(context, mBookIv, book.image, imageOptions);
        }
    }
}
