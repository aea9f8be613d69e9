/*
 * Backs a RecyclerView of DouBanBook search results with one list, using the same ItemListView
 * operations as the reading-shelf adapter. Each mutator changes books and then sends the matching
 * notify call. The static ViewHolder only displays a row (cover, title and publisher) and has no
 * click handling.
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
import me.syririx.model.DouBanBook;
import me.syririx.util.BookCoverUrls;

public class SearchBookAdapter extends RecyclerView.Adapter implements ItemListView {

    /**
     * Positions reported to RecyclerView are indexes into this list.
     */
    private ArrayList<DouBanBook> books = new ArrayList<>();

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Object item) {
        insertBook(position, (DouBanBook) item);
    }

    @Override
    public void add(@NonNull Object item) {
        addBook((DouBanBook) item);
    }

    @Override
    public Object get(int index) {
        return getBook(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_book, parent, false));
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bind(books.get(position));
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Drops a result already present by equals, with no notify. A new one goes at the old size,
     * e.g. index 10 when there are ten results.
     */
    public void addBook(@NonNull DouBanBook item) {
        int positionStart = books.size();
        if (!books.contains(item)) {
            books.add(item);
            notifyItemRangeInserted(positionStart, 1);
        }
    }

    /**
     * No duplicate check here, and a position past the size throws IndexOutOfBoundsException.
     */
    public void insertBook(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, DouBanBook item) {
        books.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Appends a whole page without de-duplicating, e.g. 20 existing and 20 new results announce
     * range (20, 20).
     */
    @Override
    public void addAll(@NonNull List items) {
        int positionStart = books.size();
        books.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    @Override
    public void clear() {
        books.clear();
        notifyDataSetChanged();
    }

    /**
     * Guards only the empty list; an out-of-range position still throws.
     */
    @Override
    public void removeAt(int position) {
        if (books.size() > 0) {
            books.remove(position);
            notifyItemRemoved(position);
        }
    }

    public DouBanBook getBook(int position) {
        return books.get(position);
    }


    /**
     * Static because it needs nothing from the adapter; everything it shows comes from the book
     * passed to bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_book)
        ImageView mBookIv;

        @BindView(R.id.tv_book_name)
        TextView mBookNameTv;

        @BindView(R.id.tv_publisher)
        TextView mPublisherTv;

        private Context context;
        private ImageOptions imageOptions = new ImageOptions();

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            context = itemView.getContext();
            // setErrorRes returns the options object, which lets the placeholder call be chained.
            // Both use the small book drawables.
            imageOptions.setErrorRes(R.drawable.ic_error_book_image_small)
                    .setPlaceholderRes(R.drawable.ic_placeholder_book_image_small);
        }

        public void bind(DouBanBook book) {
            // The cover URL is built by BookCoverUrls.getLargeCover from the book, and the same
            // options object is reused on every bind.
            String bookImg = BookCoverUrls.getLargeCover(book);
            ImageLoader.load(context, mBookIv, bookImg, imageOptions);

            mBookNameTv.setText(book.title);
            mPublisherTv.setText(book.publisher);

        }

    }
}
