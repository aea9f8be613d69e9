/*
 * Lists notebooks so the user can pick one as the target of an excerpt, marks the current choice
 * with a tick, and closes the hosting Activity once a choice is made. The adapter and every holder
 * share one AddDigestBean. bind compares its excerptedBookId with each row's id to decide whether
 * the tick shows. A row click writes the chosen notebook into the bean, redraws the list, posts
 * the bean inside an Intent on the default EventBus and finishes the Activity.
 */
package me.syririx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.syririx.R;
import me.syririx.bean.NoteBook;
import me.syririx.holder.BaseViewHolder;
import me.syririx.model.AddDigestBean;
import me.syririx.utils.Utils;

public class SelectDigestBookAdapter extends RecyclerView.Adapter<SelectDigestBookAdapter.SelectDigestBookHolder> {

    private List<NoteBook> dataList;
    /**
     * Activity finished after a selection; it is distinct from the ViewGroup that
     * onCreateViewHolder also calls parent.
     */
    private Activity parent;
    private AddDigestBean mAddDigestBean;

    public SelectDigestBookAdapter(Activity parent, List<NoteBook> dataList, AddDigestBean addDigestBean) {
        this.dataList = dataList;
        this.parent = parent;
        this.mAddDigestBean = addDigestBean;
    }

    @Override
    public SelectDigestBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_digest_book, parent, false);
        return new SelectDigestBookHolder(view, parent, mAddDigestBean);
    }

    @Override
    public void onBindViewHolder(SelectDigestBookHolder holder, int position) {
        // Any exception while binding is printed and reported with a system-error toast instead of
        // propagating out of the adapter.
        try {
            NoteBook selectDigestBook = dataList.get(position);
            holder.bind(selectDigestBook);
            // The click listener is rebuilt on every bind so that it captures the notebook now at
            // this position.
            holder.bindListener(selectDigestBook);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(R.string.sys_err);
        }
    }

    /**
     * 添加多条
     */
    public void append(List<NoteBook> newItem) {
        if (!Utils.isNullForList(newItem)) {
            int oldSize = dataList.size();
            dataList.addAll(newItem);
            notifyItemRangeInserted(oldSize, newItem.size());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void remove(int position) {
        if (dataList.size() > 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        int size = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }

    class SelectDigestBookHolder extends BaseViewHolder {

        @Bind(R.id.tv_digest_book_name)
        TextView tv_digest_book_name;

        @Bind(R.id.iv_tick)
        ImageView iv_tick;

        @Bind(R.id.item)
        RelativeLayout item;

        public SelectDigestBookHolder(View itemView) {
            super(itemView);
        }

        public SelectDigestBookHolder(View itemView, Object parent) {
            super(itemView, parent);
            ButterKnife.bind(this, itemView);
            addOnClickListener(item);
        }

        /**
         * The AddDigestBean argument is not stored; as an inner class, the holder reads the
         * adapter's mAddDigestBean instead.
         */
        public SelectDigestBookHolder(View itemView, Object parent, AddDigestBean addDigestBean) {
            this(itemView, parent);
        }

        public void bind(final NoteBook digestBook) {
            tv_digest_book_name.setText(digestBook.title);
            iv_tick.setVisibility(mAddDigestBean.excerptedBookId == digestBook.id ? View.VISIBLE : View.GONE);
        }

        public void bindListener(final NoteBook item) {
            this.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection overwrites all three fields together. book_id is turned into
                    // its String form by concatenation, so 42 is stored as the text 42.
                    mAddDigestBean.excerptedBookId = item.id;
                    mAddDigestBean.excerptedBookTitle = item.title;
                    mAddDigestBean.chapterBookId = item.book_id + "";
                    // A full refresh is needed because the tick moves between two rows, the old
                    // choice and the new one.
                    notifyDataSetChanged();
                    sendSelectDigestBookEvent();
                }
            });
        }


        /**
         * 发送选择摘录本事件
         */
        private void sendSelectDigestBookEvent() {
            Intent intent = new Intent("me.syririx.event_select_digest_book");
            intent.putExtra("me.syririx.event_select_digest_book", mAddDigestBean);
            EventBus.getDefault().post(intent);
            // The screen closes right after the event is posted. SelectDigestBookAdapter.this is
            // needed because the holder has no Activity field of its own.
            SelectDigestBookAdapter.this.parent.finish();
        }
    }
}
