/*
 * Keeps an in-memory list of rows, filled page by page from one server path. Subclasses supply the
 * path, extra parameters, how an answer maps to rows, and the two text lines. refresh empties the
 * list and asks for page 1; the scroll listener asks for the next page when the last row comes
 * into view. loadPage starts nothing while a request is running and stops once a short page has
 * arrived. A generation counter ties each request to the refresh it started under, so answers that
 * arrive after a newer refresh are dropped.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syririx.R;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.HttpUtil;

/**
 * A plain list of what one server path returns, page by page: page 1 is asked for when the view
 * is made, the next page when the list is scrolled to its end, until a page comes back empty or
 * shorter than PAGE_SIZE. Each row shows two lines of text; a tap or a long press on a row is
 * handed to the subclass. While the list is empty a line of text says so.
 */
public abstract class RemoteListFragment<Resp extends BaseResponse, T> extends BaseFragment {

    /**
     * A page with fewer rows than this is taken as the last one.
     */
    protected static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private final List<T> mItems = new ArrayList<>();
    private final RowAdapter mAdapter = new RowAdapter();
    private int mNextPage = 1;
    /**
     * Set while a request is running; loadPage returns at once while it is set, so scrolling
     * cannot start a second request for the same page.
     */
    private boolean mLoading;
    private boolean mHasMore = true;
    /**
     * Raised by every refresh; a request remembers the value it started with, and its answer is
     * applied only while that value is unchanged.
     */
    private int mGeneration;

    /** Type the server's answer is read into. */
    protected abstract Class<Resp> responseType();

    /** Full URL of the list. */
    protected abstract String url();

    /** Adds the request parameters besides page (counted from 1) and pageSize. */
    protected void putParams(Map<String, Object> params) {
    }

    /** The rows of one answer (may be null). */
    protected abstract T[] items(Resp response);

    protected abstract CharSequence firstLine(T item);

    protected abstract CharSequence secondLine(T item);

    protected void onItemClick(View view, T item) {
    }

    protected boolean onItemLongClick(View view, T item) {
        return false;
    }

    /** Text shown while the list is empty. */
    protected CharSequence emptyText() {
        return getString(R.string.old_w4_list_empty);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setId(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        root.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the list, so it is drawn on top of it; it stays visible until the first
        // answer finishes and updateEmptyView hides it.
        mEmptyView = new TextView(getActivity());
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText(emptyText());
        root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires only on downward scrolls that reach the last row; with 20 rows, for
                // example, that is when position 19 is visible. loadPage itself ignores the call
                // while a request runs or no pages remain.
                if (dy > 0 && lm.findLastVisibleItemPosition() >= mItems.size() - 1) {
                    loadPage(mNextPage);
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view starts again from page 1 with an empty list.
        refresh();
    }

    /** Drops the rows and asks again for page 1. */
    @Override
    public void refresh() {
        mItems.clear();
        mAdapter.notifyDataSetChanged();
        mNextPage = 1;
        // Raising the generation orphans any request still running. Loading is cleared here
        // because that request's own finish step returns early without clearing it.
        mGeneration++;
        mHasMore = true;
        mLoading = false;
        loadPage(1);
    }

    /** The rows shown, in order. */
    protected List<T> getItems() {
        return mItems;
    }

    protected void notifyItemsChanged() {
        mAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void loadPage(final int page) {
        // Stops a second request while one is running, and stops requests past the last page.
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        final int generation = mGeneration;
        new RequestServerTask<Resp>(responseType()) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                putParams(params);
                // Put in after putParams, so a subclass cannot override page or pageSize.
                params.put("page", page);
                params.put("pageSize", PAGE_SIZE);
                return HttpUtil.post(url(), params);
            }

            @Override
            protected void onSuccess(Resp response) {
                if (generation != mGeneration) {
                    return;
                }
                T[] rows = items(response);
                int count = rows == null ? 0 : rows.length;
                // Null entries are skipped but still counted, so a full page with nulls adds fewer
                // rows yet still lets paging go on. The next page moves on only when the answer
                // had rows.
                if (count > 0) {
                    for (T row : rows) {
                        if (row != null) {
                            mItems.add(row);
                        }
                    }
                    mNextPage = page + 1;
                }
                // For example, 20 rows keep paging on, while 7 rows or a null array mark the end,
                // and later loadPage calls return at once.
                mHasMore = count >= PAGE_SIZE;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A stale request's finish leaves the flag alone, since refresh already cleared
                // loading for the newer request.
                if (generation != mGeneration) {
                    return;
                }
                mLoading = false;
                updateEmptyView();
            }
        }.start();
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RowHolder(view);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.bind(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {
        private final TextView mFirst;
        private final TextView mSecond;
        private T mItem;

        RowHolder(View itemView) {
            super(itemView);
            mFirst = (TextView) itemView.findViewById(android.R.id.text1);
            mSecond = (TextView) itemView.findViewById(android.R.id.text2);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards a tap that comes before the holder is first bound.
                    if (mItem != null) {
                        onItemClick(v, mItem);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mItem != null && onItemLongClick(v, mItem);
                }
            });
        }

        void bind(T item) {
            mItem = item;
            CharSequence first = firstLine(item);
            CharSequence second = secondLine(item);
            mFirst.setText(first == null ? "" : first);
            mSecond.setText(second == null ? "" : second);
            // Null texts become empty, and an empty second line is hidden, so a row can show just
            // one line.
            mSecond.setVisibility(TextUtils.isEmpty(second) ? View.GONE : View.VISIBLE);
        }
    }
}
