/*
 * Keeps a list of excerpts for a RecyclerView and follows every list edit with the matching notify
 * call, while outside code drives it through the ItemListView and EventLogger methods.
 * Object-typed calls are cast to Excerpt and routed to the typed methods. Feed events go to
 * FeedStateUpdater, which changes matching excerpts in place and reports whether anything changed.
 * The flag is fixed at construction, so all holders share one setting.
 */
package me.syririx.ui.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.component.filter.FeedStateUpdater;
import me.syririx.contract.EventLogger;
import me.syririx.contract.ItemListView;
import me.syririx.model.Excerpt;
import me.syririx.ui.viewholder.ExcerptViewHolder;

/**
 * Excerpt list adapter that also serves as an ItemListView and receives feed events.
 * showSubscribe is handed to every view holder it creates.
 */
public class ExcerptAdapterWithFlag
        extends RecyclerView.Adapter
        implements ItemListView, EventLogger {
    private ArrayList<Excerpt> excerpts;
    /**
     * Set once in the constructor, and true when the no-argument constructor is used.
     */
    private boolean showSubscribe;

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int index, Object element) {
        // Elements that are not Excerpts fail here with ClassCastException.
        insertExcerpt(index, (Excerpt) element);
    }

    @Override
    public void add(@NonNull Object element) {
        addExcerpt((Excerpt) element);
    }

    @Override
    public Object get(int index) {
        return getExcerpt(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from createExcerptViewHolder, so this cast holds.
        bindViewHolder((ExcerptViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExcerptViewHolder(parent, viewType);
    }

    public ExcerptAdapterWithFlag(boolean showSubscribe) {
        this.excerpts = new ArrayList<>();
        this.showSubscribe = showSubscribe;
    }

    public ExcerptAdapterWithFlag() {
        this(true);
    }

    public ExcerptViewHolder createExcerptViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_excerpt, parent, false);
        // showSubscribe is passed as the holder's third argument; the second is fixed to false in
        // this adapter.
        return new ExcerptViewHolder(view, false, showSubscribe);
    }

    public void bindViewHolder(ExcerptViewHolder holder, int position) {
        holder.bind(excerpts.get(position));
    }

    @Override
    public int getItemCount() {
        return excerpts == null ? 0 : excerpts.size();
    }

    public void addExcerpt(@NonNull Excerpt excerpt) {
        // Captured before the append, so it is the new row's index. An excerpt already present by
        // equals is skipped and nothing is notified.
        int startPosition = excerpts.size();
        if (!excerpts.contains(excerpt)) {
            excerpts.add(excerpt);
            notifyItemRangeInserted(startPosition, 1);
        }
    }

    public void insertExcerpt(@IntRange(from = 0, to = Integer.MAX_VALUE) int index, Excerpt excerpt) {
        // This does no duplicate check, and ArrayList throws IndexOutOfBoundsException for an
        // index past the current size.
        excerpts.add(index, excerpt);
        notifyItemRangeInserted(index, 1);
    }

    @Override
    public void addAll(@NonNull List list) {
        // With 2 items present and 5 appended, positions 2 through 6 are announced as inserted.
        int startPosition = excerpts.size();
        excerpts.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }

    @Override
    public void clear() {
        excerpts.clear();
        // A full refresh is used because every position is removed at once.
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int index) {
        // This guards only the empty case, so a bad index on a non-empty list still throws.
        if (excerpts.size() > 0) {
            excerpts.remove(index);
            notifyItemRemoved(index);
        }
    }

    public Excerpt getExcerpt(int position) {
        return excerpts.get(position);
    }

    @Override
    public void setUserFollowStatus(String userId, int status) {
        // All rows are redrawn only when the updater reports a change, because it does not say
        // which positions changed.
        if (FeedStateUpdater.setExcerptUserFollowStatus(userId, status, excerpts)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setExcerptCommentNum(String excerptId, int commentNum) {
        if (FeedStateUpdater.setExcerptCommentNum(excerptId, commentNum, excerpts)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setBookCommentNum(String commentId, int commentNum) {

    }

    @Override
    public void setExcerptZan(String excerptId, boolean isZan, int zanNum) {
        if (FeedStateUpdater.setExcerptZan(excerptId, isZan, zanNum, excerpts)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setBookCommentZan(String commentId, boolean isZan, int zanNum) {

    }
}
