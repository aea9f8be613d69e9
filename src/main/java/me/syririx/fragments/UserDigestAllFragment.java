package me.syririx.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import me.syririx.model.UserRecentDigest;
import me.syririx.model.UserRecentDigestListResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.HttpUtil;

/**
 * All of one user's published digests (recent/getUserPublishedExcerpt, paged), under
 * UserDigestActivity's collapsing header. Pull-to-refresh reloads page 1; it is allowed only while the host says so
 * (enableRefresh), i.e. while the header is fully expanded. Scrolling to the end loads the next
 * page.
 */
public class UserDigestAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_USER_ID = "me.syririx.argument.userid";
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private final List<UserRecentDigest> dataList = new ArrayList<>();
    private DigestAdapter adapter;
    private long userId;
    private int nextPage = 1;
    private boolean hasMore = true;
    private boolean loading;
    private boolean refreshAllowed = true;

    public static UserDigestAllFragment newInstance(long userId) {
        UserDigestAllFragment fragment = new UserDigestAllFragment();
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
        emptyView.setText(R.string.old_w3_no_digest);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setEnabled(refreshAllowed);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DigestAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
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
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setEnabled(enable);
        }
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    private void loadPage(final int page) {
        loading = true;
        new RequestServerTask<UserRecentDigestListResponse>(UserRecentDigestListResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("page", page);
                map.put("pageSize", PAGE_SIZE);
                return HttpUtil.post("http://api.test.example/recent/getUserPublishedExcerpt", map);
            }

            @Override
            protected void onSuccess(UserRecentDigestListResponse response) {
                if (page == 1) {
                    dataList.clear();
                }
                int count = response.data == null ? 0 : response.data.length;
                if (count > 0) {
                    dataList.addAll(Arrays.asList(response.data));
                }
                hasMore = count >= PAGE_SIZE;
                nextPage = page + 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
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

    private class DigestAdapter extends RecyclerView.Adapter<DigestHolder> {
        @Override
        public DigestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DigestHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_user_digest, parent, false));
        }

        @Override
        public void onBindViewHolder(DigestHolder holder, int position) {
            holder.bind(dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /** One digest: its text, the book it is from and when it was made. */
    static class DigestHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView bookTitle;
        final TextView date;

        DigestHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.digest_content);
            bookTitle = (TextView) itemView.findViewById(R.id.book_title);
            date = (TextView) itemView.findViewById(R.id.digest_date);
        }

        void bind(UserRecentDigest digest) {
            content.setText(digest.content == null ? "" : digest.content);
            String title = digest.book_info == null ? null : digest.book_info.title;
            bookTitle.setText(TextUtils.isEmpty(title) ? ""
                    : itemView.getContext().getString(R.string.old_w3_digest_from, title));
            date.setText(digest.created_at == null ? "" : digest.created_at);
        }
    }
}
