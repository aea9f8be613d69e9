/*
 * Shows a horizontal strip of users backed by a DiscoverUserAdapter. A footer and a more row both
 * open the full user list, and item taps open a single user's page. bindViews sets up the layout
 * manager, adapter, footer and item listener once; after that, render only swaps the adapter's
 * contents. updateItem lets callers change one user's follow status in place.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import me.syririx.R;
import me.syririx.model.UserInfo;
import me.syririx.ui.activity.UserActivity;
import me.syririx.ui.activity.UserListActivity;
import me.syririx.ui.adapter.DiscoverUserAdapter;
import me.syririx.util.ListUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

public class DiscoverUserViewController extends BaseViewController<List<UserInfo>> {
    @BindView(R.id.ll_more)
    LinearLayout mMoreLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    /**
     * The same adapter instance is used for every render; bindViews attaches it to the list.
     */
    private DiscoverUserAdapter adapter = new DiscoverUserAdapter();

    public DiscoverUserViewController(Context context) {
        super(context);
    }

    @Override public void bindViews(View containerView) {
        ButterKnife.bind(this, containerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        // Inflated with the list as parent but not attached to it, so it gets the list's layout
        // params and is then handed over through addFooterView.
        View footView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_item_discover_user_footer, mRecyclerView, false);
        mRecyclerView.addFooterView(footView);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserListActivity.start(v.getContext());
            }
        });
        mRecyclerView.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The listener's position is passed straight to adapter.getUser to pick the user
                // to open.
                UserActivity.start(getContext(), adapter.getUser(position));
            }
        });
    }

    @Override public void render(List<UserInfo> data) {
        // Clearing first means an empty list leaves the strip empty rather than showing the
        // previous users; the strip then scrolls back to the first item.
        adapter.clear();
        if (!ListUtils.isListEmpty(data)) {
            adapter.addAll(data);
        }
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override public void recycle() {
    }

    @OnClick(R.id.ll_more)
    void onClickMore() {
        UserListActivity.start(getContext());
    }

    /**
     * Forwards the follow status of userId to the adapter without reloading the strip.
     */
    public void updateItem(String userId, int status) {
        if (adapter != null) {
            adapter.setUserFollowStatus(userId, status);
        }
    }
}
