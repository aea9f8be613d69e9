/*
 * Pages through one user's items of a kind from a server path. Subclasses supply the path, how an
 * answer maps to rows, the empty text and their own view holders. initUI wires up the list and
 * asks for page 1. Scrolling to the end asks for the next page, and pull-to-refresh asks for page
 * 1 again, whose answer replaces the rows. Every request takes a new serial number, and only the
 * latest one's answer and finish are applied, so a refresh overtakes a page still loading.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syririx.R;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.HttpUtil;

/**
 * All of one user's items of a kind (paged by userId), under a host's collapsing header.
 * Pull-to-refresh reloads page 1; it is allowed only while the host says so (enableRefresh), i.e.
 * while the header is fully expanded. Scrolling to the end loads the next page.
 */
public abstract class UserAllListFragment<Resp extends BaseResponse, T, VH extends RecyclerView.ViewHolder>
        extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_USER_ID = "me.syririx.argument.userid";
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Rows in display order; cleared only when a page-1 answer arrives, so the old rows stay on
     * screen during a refresh.
     */
    private final List<T> dataList = new ArrayList<>();
    private ItemAdapter adapter;
    private long userId;
    private int nextPage = 1;
    private boolean hasMore = true;
    private boolean loading;
    /**
     * The host's wish, kept so it can be applied to the swipe layout again when the view is built
     * or a refresh ends.
     */
    private boolean refreshAllowed = true;
    /**
     * Raised by every loadPage call; a request whose number is no longer the latest is ignored.
     */
    private int requestSerial;

    /** Type the server's answer is read into. */
    protected abstract Class<Resp> responseType();

    /** Full URL of the list. */
    protected abstract String url();

    /** The rows of one answer (may be null). */
    protected abstract T[] items(Resp response);

    /** Text shown while the list is empty. */
    protected abstract int emptyText();

    protected abstract VH createHolder(ViewGroup parent);

    protected abstract void bind(VH holder, T item);

    /**
     * Lets subclasses build their fragment with the user id in its arguments, which onCreate reads
     * back; returns the same fragment, typed as the subclass.
     */
    static <F extends UserAllListFragment<?, ?, ?>> F withUserId(F fragment, long userId) {
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getLong(ARG_USER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_list_all, container, false);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.empty_text);
        // emptyText gives a string resource id.
        emptyView.setText(emptyText());
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setEnabled(refreshAllowed);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The hasMore and loading checks live here because loadPage does not check them.
                // For example, with 20 rows, a downward scroll that shows position 19 asks for
                // nextPage.
                if (dy > 0 && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(nextPage);
                }
            }
        });
        loadPage(1);
    }

    /** Turns pull-to-refresh on or off (the host allows it only with its header expanded). */
    public void enableRefresh(boolean enable) {
        refreshAllowed = enable;
        // While a refresh is running the enabled state is left alone; onFinish applies the stored
        // value once it ends.
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setEnabled(enable);
        }
    }

    @Override
    public void onRefresh() {
        // Starts page 1 even while another page is loading; the new serial makes the older answer
        // be dropped.
        loadPage(1);
    }

    private void loadPage(final int page) {
        // For example, page 3 starts with serial 4, then a pull-to-refresh starts page 1 with
        // serial 5. When page 3 answers, 4 is not 5, so it changes nothing.
        final int serial = ++requestSerial;
        loading = true;
        new RequestServerTask<Resp>(responseType()) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("page", page);
                map.put("pageSize", PAGE_SIZE);
                return HttpUtil.post(url(), map);
            }

            @Override
            protected void onSuccess(Resp response) {
                if (serial != requestSerial) {
                    return;
                }
                if (page == 1) {
                    dataList.clear();
                }
                T[] rows = items(response);
                int count = rows == null ? 0 : rows.length;
                if (count > 0) {
                    dataList.addAll(Arrays.asList(rows));
                }
                // A page of 20 rows keeps paging on, while fewer rows or a null array stop it;
                // nextPage moves on even after an empty page.
                hasMore = count >= PAGE_SIZE;
                nextPage = page + 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (serial != requestSerial) {
                    return;
                }
                // Only the latest request clears the loading flag, stops the refresh spinner and
                // applies the host's refresh setting again. The empty text shows while no rows are
                // held.
                loading = false;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(refreshAllowed);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }.start();
    }

    private class ItemAdapter extends RecyclerView.Adapter<VH> {
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            bind(holder, dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
