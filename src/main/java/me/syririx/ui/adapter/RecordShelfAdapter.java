/*
 * Backs a RecyclerView of Book covers from one list, books. ItemListView's generic insert, add,
 * get, addAll, clear and removeAt change that list and then send the matching notify call, which
 * keeps the view in step. Each row's inner ViewHolder reads and edits the same list. Its delete
 * icon asks for confirmation, posts a reading-state change and, on success, removes the book,
 * posting events once the shelf is empty. The excerpt button changes nothing locally and instead
 * posts an event carrying the book on the default EventBus.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.ItemListView;
import me.syririx.model.BaseModel;
import me.syririx.model.Book;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ToastUtils;
import me.syririx.widget.dialog.SimpleDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 现在在读
 *
 */
public class RecordShelfAdapter extends RecyclerView.Adapter implements ItemListView {

    /**
     * Every position given to RecyclerView is an index into this list, so each change to it is
     * followed by a notify call.
     */
    private ArrayList<Book> books = new ArrayList<>();

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Object item) {
        insertBook(position, (Book) item);
    }

    @Override
    public void add(@NonNull Object item) {
        addBook((Book) item);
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

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_record_shelf_book, parent, false));
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bind(books.get(position));
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * A book already present by equals is skipped with no notify. Otherwise it lands at the old
     * size, e.g. with three books the new one goes to index 3 and range (3, 1) is announced.
     */
    public void addBook(@NonNull Book item) {
        int positionStart = books.size();
        if (!books.contains(item)) {
            books.add(item);
            notifyItemRangeInserted(positionStart, 1);
        }
    }


    /**
     * Unlike addBook, this does no duplicate check, and a position above the size throws
     * IndexOutOfBoundsException.
     */
    public void insertBook(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Book item) {
        books.add(position, item);
        notifyItemRangeInserted(position, 1);

    }

    /**
     * Appends without addBook's duplicate check, e.g. 2 existing books plus 3 new ones announce
     * range (2, 3).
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
     * The size check covers only an empty list; a position at or past the size still throws
     * IndexOutOfBoundsException.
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

    /**
     * Non-static so the delete callback can reach books, removeAt and getItemCount of the
     * enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_book)
        ImageView mBookIv;

        @BindView(R.id.iv_del)
        ImageView mDelIv;

        @BindView(R.id.ll_add_excerpt)
        LinearLayout mAddExcerptLl;

        private Context context;
        /**
         * Set by bind and read by both click handlers, so they act on the book the row currently
         * shows.
         */
        private Book book;
        private ImageOptions imageOptions = new ImageOptions();


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            imageOptions.setErrorRes(R.drawable.ic_error_book_image);
            imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image);
        }

        public void bind(Book book) {
            this.book = book;

            ImageLoader.load(context, mBookIv, book.image, imageOptions);
        }

        /**
         * Nothing is sent until the user confirms. On OK with a connection, state 2 goes to the
         * server; offline, only a toast appears and the book stays.
         */
        @OnClick(R.id.iv_del)
        void onClickDel() {
            SimpleDialog dialog = new SimpleDialog(context);
            dialog.setContentText(context.getString(R.string.msg_read_complete))
                    .setPositiveButton(R.string.ok, new SimpleDialog.OnPositiveClickListener() {
                        @Override
                        public void onClick(SimpleDialog dialog) {
                            dialog.dismiss();
                            if (NetworkUtils.isConnected()) {
                                updateReadingState(2);
                            } else {
                                ToastUtils.showShortToast(R.string.network_error);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new SimpleDialog.OnNegativeClickListener() {
                        @Override
                        public void onClick(SimpleDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        @OnClick(R.id.ll_add_excerpt)
        void onClickAddExcerpt() {
            Bundle args = new Bundle();
            // The book travels in the event's Bundle under "arg.model"; putSerializable requires
            // Book to be Serializable.
            args.putSerializable("arg.model", book);
            ActionEvent event = new ActionEvent(
                    "action_start_camera_create_excerpt",
                    args);
            EventBus.getDefault().post(event);
        }

        /**
         * Posts book_id and the given state, tagged with the holder's context. context is cast to
         * BaseSwipeActivity for the callback, so a row inflated under any other Context throws
         * ClassCastException.
         */
        private void updateReadingState(int state) {
            HttpParams params = new HttpParams();
            params.put("book_id", book.id);
            params.put("state", state);
            OkGo.post(Urls.CHANGE_READING_STATE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {

                        @Override
                        public void onSuccess(HttpResponse<BaseModel> model) {
                            handleResponse(model);
                        }

                        // The response body is never read; success alone leads to the removal.
                        public void handleResponse(HttpResponse<BaseModel> response) {

                            // The position is looked up again rather than taken from bind time,
                            // since earlier removals shift it. With [A, B, C] and A deleted first,
                            // B is found at 0 and removeAt(0) runs.
                            if (books.indexOf(book) == -1) {
                                ToastUtils.showShortToast(R.string.delete_error);
                            } else {
                                removeAt(books.indexOf(book));
                                // When this delete empties the shelf, both events are posted: this
                                // one first, then the "all" one below.
                                if (getItemCount() == 0) {
                                    ActionEvent event = new ActionEvent("action_delete_reading_now_book");
                                    EventBus.getDefault().post(event);
                                }
                            }
                            // Also reached when the book was not found, so an already empty shelf
                            // still gets this event after the error toast.
                            if (getItemCount() == 0) {
                                ActionEvent event = new ActionEvent("action_delete_all_reading_now_book");
                                EventBus.getDefault().post(event);
                            }


                        }
                    });
        }
    }
}
