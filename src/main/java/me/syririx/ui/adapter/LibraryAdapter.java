/*
 * Lists exported books in a RecyclerView and lets the user share or delete each row. List changes
 * go through the ItemListView methods, which pass to the book helpers that update books and send
 * the matching notify call. Each ViewHolder shows a book's title and formatted update time. A
 * share click goes to the optional OnShareListener. A delete click asks for confirmation, posts
 * the book id to the server and, on success, removes the book through removeAt.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import me.syririx.contract.ItemListView;
import me.syririx.model.BaseModel;
import me.syririx.model.ExportBook;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.DateFormatter;
import me.syririx.util.ToastUtils;
import me.syririx.widget.dialog.SimpleDialog;

public class LibraryAdapter extends RecyclerView.Adapter implements ItemListView<ExportBook> {
    /**
     * Every position lookup reads this list, so each change to it is paired with a notify call.
     */
    private ArrayList<ExportBook> books = new ArrayList<>();
    /**
     * Optional; while it is null, share clicks do nothing.
     */
    private OnShareListener shareListener;

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, ExportBook item) {
        insertBook(position, item);
    }

    @Override
    public void add(@NonNull ExportBook item) {
        addBook(item);
    }

    @Override
    public ExportBook get(int position) {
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_library, parent, false));
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        holder.bindBook(books.get(position));
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void addBook(@NonNull ExportBook book) {
        // The new row's index is the size before adding, such as 4 for a list of 4; a book equal
        // to one already present is dropped and no notify is sent.
        int position = books.size();
        if (!books.contains(book)) {
            books.add(book);
            notifyItemRangeInserted(position, 1);
        }
    }

    public void insertBook(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, ExportBook book) {
        // There is no duplicate check here, and a position above the current size makes
        // ArrayList.add throw.
        books.add(position, book);
        notifyItemRangeInserted(position, 1);
    }

    @Override
    public void addAll(@NonNull List<ExportBook> books) {
        // Old size 2 plus 3 books notifies positions 2 to 4; duplicates are kept.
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
        // An empty list makes this a no-op; otherwise the position must be in range or
        // ArrayList.remove throws.
        if (books.size() > 0) {
            books.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ExportBook getBook(int position) {
        return books.get(position);
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        /**
         * This is the book last bound to this holder. Both click handlers act on it, so it changes
         * whenever the holder is rebound.
         */
        private ExportBook book;
        /**
         * Taken from the row view and used for the dialog, the request tag and the callback's
         * activity.
         */
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void bindBook(ExportBook book) {
            this.book = book;
            mContentTv.setText(book.title);
            mTimeTv.setText(DateFormatter.formatDateTime(book.updated_at));
        }

        @OnClick({R.id.fl_share, R.id.fl_delete})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.fl_share:
                    if (shareListener != null) {
                        shareListener.onShare(book);
                    }
                    break;
                case R.id.fl_delete:
                    confirmDelete(context, book);
                    break;
            }
        }

        private void confirmDelete(Context context, final ExportBook book) {
            new SimpleDialog(context)
                    .setContentText(context.getString(R.string.msg_delete))
                    .setPositiveButton(R.string.ok, new SimpleDialog.OnPositiveClickListener() {
                        @Override
                        public void onClick(SimpleDialog dialog) {
                            // The dialog closes before the network check, so it goes away whether
                            // or not the request is sent.
                            dialog.dismiss();
                            if (NetworkUtils.isConnected()) {
                                deleteBook(book);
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

        private void deleteBook(final ExportBook book) {
            HttpParams params = new HttpParams();
            params.put("id", book.id);
            // The context is cast to BaseSwipeActivity for DialogJsonCallback, so the list must be
            // shown inside such an activity or the cast throws ClassCastException.
            OkGo.post(Urls.DEL_EXPORT_LIBRARY).tag(context).params(params).execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {

                @Override
                public void onSuccess(HttpResponse<BaseModel> listHttpResponse) {
                    handleResponse(listHttpResponse);
                }

                public void handleResponse(HttpResponse<BaseModel> listHttpResponse) {
                    // The index is looked up when the response arrives, not when the click
                    // happens, so it holds even if other rows have moved since. If the book is no
                    // longer in the list, a delete error toast is shown instead.
                    if (books.indexOf(book) == -1) {
                        ToastUtils.showShortToast(R.string.delete_error);
                    } else {
                        // Going through the outer removeAt both updates books and notifies the
                        // removed row.
                        LibraryAdapter.this.removeAt(books.indexOf(book));
                        ToastUtils.showShortToast(R.string.del_success);
                    }
                }
            });
        }
    }

    /**
     * Receives the bound book when its row's share frame is clicked.
     */
    public interface OnShareListener {
        void onShare(ExportBook book);
    }
}
