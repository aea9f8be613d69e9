/*
 * Lists someone's excerpts or book comments as rows showing a cover, title, text and a timestamp
 * line. The constructor's ContentType value is given to every holder and only changes the suffix
 * after the time. List edits work like ShelfAdapter's: addBook skips duplicates, and the
 * ItemListView methods cast plain Objects to TaBook.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.ItemListView;
import me.syririx.model.TaBook;
import me.syririx.util.DateFormatter;

public class TaAdapter extends RecyclerView.Adapter<TaAdapter.ViewHolder> implements ItemListView {

    private int viewType;
    private ArrayList<TaBook> books = new ArrayList<>();

    /**
     * viewType is expected to be ContentType.EXCERPT or BOOK_COMMENT. Any value other than EXCERPT
     * is shown with the book comment suffix.
     */
    public TaAdapter(@ContentType int viewType) {
        this.viewType = viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView's own viewType argument is unused; each holder gets the adapter's
        // content type.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ta_book, parent, false), this.viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getBook(position));
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Appends at the old size and notifies one insertion. If the list already contains an equal
     * TaBook, nothing changes.
     */
    public void addBook(@NonNull TaBook book) {
        int start = books.size();
        if (!books.contains(book)) {
            this.books.add(book);
            notifyItemRangeInserted(start, 1);
        }
    }

    public void insertBook(@IntRange(from = 0) int position, TaBook book) {
        books.add(position, book);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Appends the items as given, with no duplicate check, and notifies a range starting at the
     * previous size. For example, adding 3 items to 5 rows notifies positions 5 to 7.
     */
    @Override
    public void addAll(@NonNull List items) {
        int start = books.size();
        books.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public void clear() {
        books.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int position) {
        // On an empty list nothing happens. Otherwise position must be within range.
        if (books.size() > 0) {
            books.remove(position);
            notifyItemRemoved(position);
        }
    }

    public TaBook getBook(int position) {
        return books.get(position);
    }

    @Override
    public void insert(@IntRange(from = 0) int index, Object item) {
        insertBook(index, (TaBook) item);
    }

    @Override
    public void add(@NonNull Object item) {
        addBook((TaBook) item);
    }

    @Override
    public Object get(int index) {
        return getBook(index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private
        @ContentType
        int viewType;

        private Context context;
        private ImageOptions imageOptions = new ImageOptions();

        @BindView(R.id.iv_book)
        ImageView ivBook;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ViewHolder(View itemView, @ContentType int viewType) {
            super(itemView);

            context = itemView.getContext();
            this.viewType = viewType;

            ButterKnife.bind(this, itemView);

            imageOptions.setErrorRes(R.drawable.ic_error_book_image);
            imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image);
        }

        public void bind(TaBook book) {
            ImageLoader.load(context, ivBook, book.image, imageOptions);
            tvTitle.setText(book.title);
            // A non-empty screenshot marks an image entry, so a fixed label replaces the text.
            // Without a screenshot the content is shown as is.
            tvContent.setText(TextUtils.isEmpty(book.screenshot) ? book.content : context.getString(R.string.image_excerpt));
            // Only EXCERPT gets the excerpt suffix; every other value gets the comment suffix. The
            // suffix is appended directly after the formatted creation time.
            String suffix = viewType == ContentType.EXCERPT ? context.getString(R.string.excerpt_suffix) : context.getString(R.string.book_comment_suffix);
            tvTime.setText(DateFormatter.formatDateTime(book.created_at) + suffix);
        }
    }

    /**
     * This annotation is kept only in source. It documents the allowed values EXCERPT and
     * BOOK_COMMENT without any runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
        int EXCERPT = 0, BOOK_COMMENT = 1;
    }
}
