/*
 * Shows books in a RecyclerView, with cover, title and publisher on each row. The ItemListView
 * methods pass to the adapter's own book helpers, which change books and then notify the matching
 * positions. Rows are inflated from list_item_search_book and filled by ViewHolder.bindBook, which
 * loads the cover through ImageLoader using options set once for each holder.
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
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.ItemListView;
import me.syririx.model.Book;

public class ReadingNowBookListAdapter extends RecyclerView.Adapter implements ItemListView<Book> {
    /**
     * Every position lookup reads this list, and each change below is followed by the matching
     * notify call.
     */
    private ArrayList<Book> books = new ArrayList<>();

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Book item) {
        insertBook(position, item);
    }

    @Override
    public void add(@NonNull Book item) {
        addBook(item);
    }

    @Override
    public Book get(int position) {
        return getBook(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_book, parent, false));
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        holder.bindBook(books.get(position));
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void addBook(@NonNull Book book) {
        // The index is the size before the add, such as 0 for an empty list; a book equal to an
        // existing one is skipped and no notify is sent.
        int position = books.size();
        if (!books.contains(book)) {
            books.add(book);
            notifyItemRangeInserted(position, 1);
        }
    }

    public void insertBook(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Book book) {
        // There is no duplicate check, and a position above the current size makes ArrayList.add
        // throw.
        books.add(position, book);
        notifyItemRangeInserted(position, 1);
    }

    @Override
    public void addAll(@NonNull List<Book> books) {
        // Adding 3 books to a list of 1 notifies positions 1 to 3; duplicates are kept.
        int position = this.books.size();
        this.books.addAll(books);
        notifyItemRangeInserted(position, books.size());
    }

    @Override
    public void clear() {
        books.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int position) {
        // An empty list makes this a no-op; a non-empty list still throws for a position out of
        // range.
        if (books.size() > 0) {
            books.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Book getBook(int position) {
        return books.get(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_book)
        ImageView mBookIv;
        @BindView(R.id.tv_book_name)
        TextView mBookNameTv;
        @BindView(R.id.tv_publisher)
        TextView mPublisherTv;
        /**
         * Created for each holder, set up once in the constructor and then reused on every bind.
         */
        private ImageOptions imageOptions = new ImageOptions();
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // The placeholder and error drawables are set here once, so bindBook does not have to
            // set them again.
            imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image);
            imageOptions.setErrorRes(R.drawable.ic_error_book_image);
        }

        public void bindBook(Book book) {
            // Each bind sets the image and both texts, so a rebound holder keeps nothing from its
            // previous book.
            ImageLoader.load(context, mBookIv, book.image, imageOptions);
            mBookNameTv.setText(book.title);
            mPublisherTv.setText(book.publisher);
        }
    }
}
