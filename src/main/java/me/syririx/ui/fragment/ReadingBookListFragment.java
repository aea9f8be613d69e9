/*
 * Shows a paged list of books fetched from the server and lets the user pick one. onViewCreated
 * wires the list and starts the first load only when the network is connected. loadBooks posts the
 * current page number and either replaces or extends the adapter rows. It then advances page and
 * decides whether more pages exist, and reaching the list end calls onLoadMore for the next page.
 * Picking a row posts an ActionEvent carrying the chosen Book on the default EventBus and closes
 * the host activity; the same action arriving through onEvent closes it too.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Book;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.ReadingNowBookListAdapter;
import me.syririx.util.ListUtils;
import me.syririx.widget.decoration.DividerItemDecoration;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

/**
 * Acts as its own listener for state-view creation, row clicks and load-more requests; setupViews
 * registers all three.
 */
public class ReadingBookListFragment extends BaseFragment implements OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * Created in setupViews, so it is null until onViewCreated has run; the click handler and
     * request callbacks rely on that order.
     */
    private ReadingNowBookListAdapter adapter;

    /**
     * Next page to request, starting at 1; in this class it is only ever incremented, after each
     * non-null response.
     */
    private int page = 1;

    public static ReadingBookListFragment newInstance() {
        return new ReadingBookListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();

        // Without a connection no request is made, and the reload button wired in
        // onViewCreated(View, int) is the way to retry.
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadBooks(true);
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void onLoadMore() {
        loadBooks(false);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder itemHolder, int position) {
        Bundle args = new Bundle();
        // The position indexes the adapter's rows, and the Book goes into the Bundle under the
        // same "arg.model" key the recognition fragments read.
        args.putSerializable("arg.model", adapter.getBook(position));
        ActionEvent event = new ActionEvent("action_choose_readingnow_book", args);
        EventBus.getDefault().post(event);
        // The activity closes right after posting; onEvent below finishes it as well when this
        // action arrives there.
        getActivity().finish();
    }

    private void setupViews() {
        adapter = new ReadingNowBookListAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Type 3, a 0.5 size and orientation 1 are passed as the builder takes them, drawn in the
        // gray_bg colour.
        DividerItemDecoration decoration = new DividerItemDecoration.Builder(getActivity())
                .type(3)
                .colorRes(R.color.gray_bg)
                .size(0.5f)
                .orientation(1)
                .build();
        mRecyclerView.addItemDecoration(decoration);

        // Needed so the reload button gets its click handler when the layout creates the views for
        // states 3 and 4.
        mMultiStateLayout.setOnStateViewCreatedListener(this);
    }

    /**
     * With refresh true the current rows are replaced by the response, otherwise they are
     * appended; the tag ties the request to this fragment in OkGo.
     */
    private void loadBooks(final boolean refresh) {
        HttpParams params = new HttpParams();
        params.put("state", 1);
        params.put("page", page);

        OkGo.post(Urls.GET_BOOK_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<Book>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<Book>> response) {
                        // Any successful response, even one with no body, leaves state 0; onAfter
                        // may then switch to state 1.
                        mMultiStateLayout.setState(0);
                        // A missing body stops further paging but keeps page and the rows already
                        // shown.
                        if (null == response || null == response.data) {
                            mRecyclerView.setHasLoadMore(false);
                            return;
                        }

                        // Clearing only after a successful response keeps the old rows visible
                        // when a refresh request fails.
                        if (refresh) adapter.clear();
                        if (!ListUtils.isListEmpty(response.data)) {
                            adapter.addAll(response.data);
                        }

                        // Example: the first load sends page 1, then page becomes 2, so the next
                        // onLoadMore sends page 2; an empty list still advances it.
                        page++;

                        // 返回不足 15 条时视为没有更多数据
                        mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.data) && response.data.size() >= AppConstants.PAGE_SIZE);
                    }

                    @Override
                    public void onAfter(HttpResponse<List<Book>> response, Exception e) {
                        super.onAfter(response, e);

                        // Ends the current load-more round so a later scroll to the end can
                        // trigger the next one.
                        mRecyclerView.loadMoreComplete();

                        // An empty list after any outcome, including a failed first load, shows
                        // state 1.
                        if (adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }

    /**
     * State-view callback from MultiStateLayout, overloaded on the state number; it only acts for
     * the views of states 3 and 4.
     */
    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline taps make no request and just select state 4 again.
                        if (NetworkUtils.isConnected()) {
                            loadBooks(true);
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // Closes this screen when the book-chosen action comes back through the base class's event
        // handling.
        if ("action_choose_readingnow_book".equals(event.getAction())) {
            getActivity().finish();
        }
    }
}
