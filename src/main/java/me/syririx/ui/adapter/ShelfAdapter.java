/*
 * Shows books as shelf tiles in a RecyclerView and can switch the list into a selection mode. The
 * viewType passed to the constructor decides what every tile's action button does: post an
 * EventBus event to start a camera excerpt, open the rich book comment editor, or open the buy
 * screen. Selection is stored on each Book's status flag. The adapter and its inner holder
 * therefore share state through the model objects and the editMode field. setEditMode resets the
 * flags when the mode changes, and removeSelectedBooks drops every flagged book.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.ItemListView;
import me.syririx.contract.LoadListView;
import me.syririx.model.Book;
import me.syririx.ui.activity.BuyActivity;
import me.syririx.ui.activity.EditRichBookCommentActivity;
import me.syririx.util.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Shelf grid with an edit mode. isEditMode reports edit mode, getSelectedBookIds and
 * getSelectedBooks return the checked books, and loadData removes them.
 */
public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.ViewHolder> implements ItemListView, LoadListView<Book> {

    // 1: excerpt, 2: book comment, 3: buy
    private int viewType;
    private ArrayList<Book> books = new ArrayList<>();

    private boolean editMode;

    public ShelfAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView's viewType argument is ignored. Every holder gets the adapter-wide
        // viewType, so all tiles share one action.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shelf_book, parent, false), this.viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Book book = getBook(position);
        holder.bind(book);
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void addBook(@NonNull Book book) {
        int start = books.size();
        // A book already contained, as judged by equals, is skipped with no notification.
        // Otherwise the book lands at the end, and start (the old size) is its index: with 4 books
        // the new one is at index 4.
        if (!books.contains(book)) {
            this.books.add(book);
            notifyItemRangeInserted(start, 1);
        }
    }

    /**
     * Unlike addBook, there is no duplicate check here. position may equal the size to append, and
     * a larger value makes ArrayList throw IndexOutOfBoundsException.
     */
    public void insertBook(@IntRange(from = 0) int position, Book book) {
        books.add(position, book);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Items are appended as given, duplicates included, with one range notification: with 3 books
     * and 2 items the range starts at 3 with a count of 2. A non-Book element fails with
     * ClassCastException when its position is bound.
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
        // On an empty list this does nothing. Otherwise position must be in range, or ArrayList
        // throws.
        if (books.size() > 0) {
            books.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Book getBook(int position) {
        return books.get(position);
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Flags are reset only on a real mode change, so entering or leaving edit mode starts with
        // nothing checked. Setting the same mode again keeps the current selection. The full
        // refresh then redraws the checkbox and action row of every tile.
        if (this.editMode != editMode) {
            clearStatus();
        }
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEditMode() {
        // use to check editMode
        return editMode;
    }

    /**
     * Removes every book whose status flag is set, matched through removeAll and equals. The whole
     * list is then redrawn, since the removed positions may be scattered.
     */
    @Override
    public void removeSelectedBooks() {
        // use to delete

        // remove local data
        this.books.removeAll(getSelectedBooks());

        // notify delete data
        notifyDataSetChanged();
    }

    @Override
    public void refresh() {
    }

    @Override
    public int getReadingState() {
        return 0;
    }

    /**
     * Returns the ids of checked books as a JSON array string in list order. For example, flags
     * true, false, true give a two-element array. With nothing checked the result is "[]".
     */
    @Override
    public String getSelectedBookIds() {
        // build a JSON array of the checked ids
        JSONArray ids = new JSONArray();
        if (!ListUtils.isListEmpty(books)) {
            for (Book book : books) {
                if (book.status) {
                    ids.put(book.id);
                }
            }
        }
        return ids.toString();
    }

    /**
     * Collects the checked books into a new list in list order, so callers can change the result
     * without touching the adapter's own list. removeSelectedBooks passes this list to removeAll.
     */
    @Override
    public List<Book> getSelectedBooks() {
        List<Book> items = new ArrayList<>();
        // collect the checked items
        if (!ListUtils.isListEmpty(books)) {
            for (Book book : books) {
                if (book.status) {
                    items.add(book);
                }
            }
        }
        return items;
    }

    /**
     * The Object-typed ItemListView methods below cast to Book and delegate, so a non-Book
     * argument throws ClassCastException.
     */
    @Override
    public void insert(@IntRange(from = 0) int index, Object item) {
        insertBook(index, (Book) item);
    }

    @Override
    public void add(@NonNull Object item) {
        addBook((Book) item);
    }

    @Override
    public Object get(int index) {
        return getBook(index);
    }

    /**
     * Unchecks every book in place. The flags live on the Book objects themselves, so anything
     * else holding these same instances sees the reset as well.
     */
    private void clearStatus() {
        if (!ListUtils.isListEmpty(books)) {
            for (Book book : books) {
                book.status = false;
            }
        }
    }

    /**
     * The holder is non-static so that bind can read the adapter's editMode directly. It keeps the
     * bound Book so that clickBtn acts on whichever book the row currently shows.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {

        private int viewType;
        @BindView(R.id.iv_book)
        ImageView mBookIv;
        @BindView(R.id.tv_book_name)
        TextView mBookNameTv;
        @BindView(R.id.ll_add_excerpt)
        LinearLayout mAddExcerptLl;
        @BindView(R.id.iv_add)
        ImageView mAddIv;
        @BindView(R.id.tv_text)
        TextView mTextTv;
        @BindView(R.id.iv_status)
        ImageView mStatusIv;
        @BindView(R.id.cover_book)
        View mBookCoverView;
        private ImageOptions imageOptions = new ImageOptions();
        private Book book;

        private Context context;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            context = itemView.getContext();
            this.viewType = viewType;

            imageOptions.setErrorRes(R.drawable.ic_error_book_image);
            imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image);
        }

        public void bind(Book book) {
            this.book = book;

            mBookNameTv.setText(book.title);
            ImageLoader.load(context, mBookIv, book.image, imageOptions);

            // The cover overlay follows the checked flag even outside edit mode. The checkbox and
            // the action row swap visibility with editMode.
            mBookCoverView.setVisibility(book.status ? View.VISIBLE : View.GONE);
            mAddExcerptLl.setVisibility(editMode ? View.GONE : View.VISIBLE);
            // edit status
            mStatusIv.setVisibility(editMode ? View.VISIBLE : View.GONE);
            mStatusIv.setImageResource(book.status ? R.drawable.ic_checkbox_s : R.drawable.ic_checkbox_u);

            // A value other than 1, 2 or 3 matches no case, so the add icon and label keep
            // whatever the layout or an earlier bind set.
            switch (viewType) {
                case 1:
                    mAddIv.setVisibility(View.VISIBLE);
                    mTextTv.setText(R.string.do_excerpt);
                    break;

                case 2:
                    mAddIv.setVisibility(View.VISIBLE);
                    mTextTv.setText(R.string.do_book_comment);
                    break;

                case 3:
                    mAddIv.setVisibility(View.GONE);
                    mTextTv.setText(R.string.buy);
                    break;
            }
        }

        @OnClick(R.id.ll_add_excerpt)
        void clickBtn() {
            switch (viewType) {

                // Case 1 opens no screen itself. It posts the book in a Bundle under the key
                // arg.model, and the EventBus subscriber for this action string handles the rest.
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("arg.model", book);
                    ActionEvent actionEvent = new ActionEvent("action_shelf_start_camera_create_excerpt", bundle);
                    EventBus.getDefault().post(actionEvent);
                    break;

                case 2:
                    EditRichBookCommentActivity.startAdd(context, book.id, book.title);
                    break;

                case 3:
                    // buy book
                    BuyActivity.start(context, book);
                    break;
            }
        }
    }
}
