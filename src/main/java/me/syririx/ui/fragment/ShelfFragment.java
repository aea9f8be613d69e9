/*
 * Shows one shelf list of books in a three-column grid, paging books from the server by reading
 * state and reacting to pull-to-refresh, load-more, item clicks and app-wide events. The type
 * argument from newInstance becomes both the state sent with each request and the value
 * getReadingState reports. Every load goes through loadBooks, which resets or advances mPage and,
 * when the request ends, moves the multi-state layout to state 0, 1 or 3; the offline paths choose
 * state 4 instead. In edit mode the adapter holds a selection that the host reads and prunes
 * through the overridden list methods. Opening the camera for an excerpt may first need a runtime
 * permission round trip, and mPendingBook carries the book across it.
 */
package me.syririx.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.NetworkUtils;
import com.yanzhenjie.permission.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseListFragment;
import me.syririx.common.App;
import me.syririx.common.AppConstants;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Book;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.CameraActivity;
import me.syririx.ui.adapter.ShelfAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.LoadMoreSpanSizeLookup;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 书架各状态列表，用于展示不同状态的书籍
 */
public class ShelfFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    /**
     * Source-only holder for the three state codes sent as the "state" request parameter;
     * readArguments maps type 1, 2 and 3 onto them one to one and sends every other type as 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShelfState {
        int STATE_READING = 1;
        int STATE_READ = 2;
        int STATE_WANT_READ = 3;
    }

    /**
     * Request code attached to the camera and storage permission request; mPermissionCallback
     * opens the camera only when the result carries this code.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 100;
    /**
     * Request code handed to the settings dialog that is shown after a permanent denial.
     */
    private static final int APP_SETTINGS_REQUEST = 300;

    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    /**
     * Created in setupRecyclerView; the edit-mode and selection methods the host may call before
     * the view exists test it for null and fall back to false, null or doing nothing.
     */
    private ShelfAdapter mAdapter;

    /**
     * Next page to request: loadBooks resets it to 1 on refresh and bumps it after every response
     * that carries data, so after a first successful refresh it is 2 and the next load-more asks
     * for page 2.
     */
    private int mPage = 1;
    /**
     * Raw type argument, returned unchanged by getReadingState even when it falls outside 1..3.
     */
    private int mType;
    /**
     * State code sent to the server, derived from mType in readArguments.
     */
    private int mState;

    /**
     * Book from the last camera event, kept so the permission callback can still open the camera
     * with it once access is granted.
     */
    private Book mPendingBook;

    /**
     * Stores the type under "arg.type", the key readArguments reads back in onViewCreated.
     */
    public static ShelfFragment newInstance(int type) {
        final ShelfFragment fragment = new ShelfFragment();
        final Bundle args = new Bundle();
        args.putInt("arg.type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list_shelf_with_swipe_refresh, container, false);
        // Fills the @BindView fields; they stay null until this runs, so all view work waits for
        // onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any loadBooks request still in flight, since each one is tagged with this
        // fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: mState must be set before setupRecyclerView builds the adapter with it,
        // and both must happen before loadBooks sends it.
        readArguments();
        setupRecyclerView();
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadBooks(true);
        } else {
            // Offline, no request is made. State 4 shows a reload button, which is wired in
            // onViewCreated(View, int).
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void setEditMode(boolean editMode) {

        if (mAdapter != null) {
            mAdapter.setEditMode(editMode);
        }
    }

    @Override
    public boolean isEditMode() {
        return mAdapter != null && mAdapter.isEditMode();
    }

    @Override
    public void removeSelectedBooks() {
        if (null != mAdapter) {
            mAdapter.removeSelectedBooks();
            // An adapter left empty after the removal switches the layout to state 1, the same rule
            // onAfter applies.
            if (mAdapter.getItemCount() == 0) {
                mMultiStateLayout.setState(1);
            }
        }
    }

    @Override
    public String getSelectedBookIds() {
        return null == mAdapter ? null : mAdapter.getSelectedBookIds();
    }


    @Override
    public List<Book> getSelectedBooks() {
        return null == mAdapter ? null : mAdapter.getSelectedBooks();
    }

    @Override
    public int getReadingState() {
        return mType;
    }

    @Override
    public void refresh() {
        onRefresh();
    }

    /**
     * Reloads page 1 without switching to the loading state, for pages that are not shown.
     */
    @Override
    public void refreshSilently() {
        // Offline it does nothing, leaving the current list and layout state untouched.
        if (NetworkUtils.isConnected()) {
            loadBooks(true);
        }
    }

    private void readArguments() {
        // A missing argument gives 0. Any type outside 1..3 falls back to STATE_WANT_READ, the
        // same as type 3.
        mType = getArguments().getInt("arg.type", 0);
        switch (mType) {
            case 1:
                mState = ShelfState.STATE_READING;
                break;
            case 2:
                mState = ShelfState.STATE_READ;
                break;
            case 3:
                mState = ShelfState.STATE_WANT_READ;
                break;
            default:
                mState = ShelfState.STATE_WANT_READ;
                break;
        }
    }

    private void setupRecyclerView() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mAdapter = new ShelfAdapter(mState);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        // Three columns per row; the span lookup set below is handed the same count.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more starts enabled; each response then decides whether another page may exist.
        mRecyclerView.setHasLoadMore(true);
        // Set after setAdapter so getAdapter returns the adapter the recycler view now holds; the
        // lookup receives it as a LoadMoreAdapter together with the column count of 3.
        gridLayoutManager.setSpanSizeLookup(new LoadMoreSpanSizeLookup((LoadMoreAdapter) mRecyclerView.getAdapter(), gridLayoutManager.getSpanCount()));
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            loadBooks(false);
        } else {
            // Offline, the pending load-more is ended at once and a toast reports the network
            // error instead of sending a request.
            mRecyclerView.loadMoreComplete();
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // While the adapter reports edit mode, a click toggles the book's status and broadcasts
        // action_refresh_state_queue instead of opening the book.
        if (mAdapter.isEditMode()) {
            final Book book = mAdapter.getBook(position);
            // Flips the book's status flag in place; notifyDataSetChanged then redraws the grid so
            // the change shows.
            book.status = !book.status;
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ActionEvent("action_refresh_state_queue"));
        } else {
            // Outside edit mode, opens the book together with the user id stored in UserPrefs.
            BookActivity.start(getActivity(), mAdapter.getBook(position), Treasure.get(App.getInstance(), UserPrefs.class).getUserId());
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected()) {
            loadBooks(true);
        } else {
            // The spinner is stopped by hand here because no request is sent and onAfter will not
            // run; state 4 then offers the reload button.
            mSmoothSwipeRefreshLayout.finishRefreshing();
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void onEvent(ActionEvent event) {
        // Base handling runs first; the branches below add this fragment's own actions.
        super.onEvent(event);

        if ("action_shelf_start_camera_create_excerpt".equals(event.getAction())) {
            // The book arrives in the event extras under "arg.model" and is kept for the
            // permission callback.
            mPendingBook = (Book) event.getExtras().get("arg.model");
            // Camera and storage access must both be held already to open the camera directly;
            // otherwise a request goes out with code 100 and the answer comes back through
            // onRequestPermissionsResult.
            if (com.yanzhenjie.permission.AndPermission.hasPermission(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CameraActivity.startWithBook(getActivity(), mPendingBook);
            } else {
                com.yanzhenjie.permission.AndPermission.with(this)
                        .requestCode(CAMERA_PERMISSION_REQUEST)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .send();
            }
        } else if ("action_excerpt_publish_complete".equals(event.getAction())
                || "action_update_excerpt".equals(event.getAction())
                || "action_delete_excerpt".equals(event.getAction())) {
            // Publishing, editing or deleting an excerpt reloads page 1, as does an explicit list
            // refresh in the next branch.
            loadBooks(true);
        } else if ("action_refresh_book_state_list".equals(event.getAction())) {
            loadBooks(true);
        }
    }

    @Override
    public void onViewCreated(View view, int state) {
        // Runs when the layout creates a state view; states 3 and 4 get the reload listener, and
        // every other state is left alone.
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click checks connectivity again: online shows state 2 and loads
                        // page 1, offline stays in state 4.
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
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

    /**
     * Loads one page for mState: refresh=true restarts at page 1 and replaces the list,
     * refresh=false appends the next page.
     */
    private void loadBooks(final boolean refresh) {
        if (refresh) {
            mPage = 1;
        }
        final HttpParams httpParams = new HttpParams();
        httpParams.put("state", mState);
        httpParams.put("page", mPage);
        // Tagged with this fragment so onDestroyView can cancel it.
        OkGo.post(Urls.GET_BOOK_LIST).tag(this)
                .params(httpParams)
                .execute(new JsonCallback<HttpResponse<List<Book>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<Book>> httpResponse) {
                        // Any success first shows state 0; onAfter may still switch to state 1 if
                        // the list ends up empty.
                        mMultiStateLayout.setState(0);
                        if (httpResponse != null && httpResponse.data != null) {
                            if (refresh) {
                                // Cleared only once the response is in, so a failed refresh keeps
                                // the old books on screen.
                                mAdapter.clear();
                            }
                            if (!ListUtils.isListEmpty(httpResponse.data)) {
                                mAdapter.addAll(httpResponse.data);
                            }
                            // mPage advances even when the page came back empty.
                            mPage++;
                            // More pages are assumed only while a page is full: a page with fewer
                            // than PAGE_SIZE books, or none at all, turns load-more off.
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(httpResponse.data) && httpResponse.data.size() >= AppConstants.PAGE_SIZE);
                        } else {
                            // A null response or null data also ends paging, without touching the
                            // list or mPage.
                            mRecyclerView.setHasLoadMore(false);
                        }
                    }

                    @Override
                    public void onAfter(HttpResponse<List<Book>> httpResponse, Exception e) {
                        super.onAfter(httpResponse, e);
                        // The spinner is stopped only if a pull-to-refresh started it; the null
                        // check covers a view that is no longer bound.
                        if (null != mSmoothSwipeRefreshLayout && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.finishRefreshing();
                        }
                        mRecyclerView.loadMoreComplete();
                        if (e != null) {
                            // On failure, an empty list shows state 3 with its reload button,
                            // while books already shown stay visible under state 0; for example, a
                            // failed load-more over 30 books keeps all 30 on screen.
                            mMultiStateLayout.setState(mAdapter.getItemCount() == 0 ? 3 : 0);
                        } else if (mAdapter.getItemCount() == 0) {
                            // A successful but empty result, such as a refresh of an empty shelf,
                            // shows state 1.
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }

    /**
     * Receives the permission outcome that onRequestPermissionsResult forwards.
     */
    private PermissionListener mPermissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> perms) {
            if (CAMERA_PERMISSION_REQUEST == requestCode) {
                // Opens the camera with the book saved when the request was sent.
                CameraActivity.startWithBook(getActivity(), mPendingBook);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> perms) {
            // Only a permanent denial leads to the settings dialog; a plain denial does nothing,
            // so the next camera event asks again.
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(ShelfFragment.this, perms)) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(ShelfFragment.this, APP_SETTINGS_REQUEST).show();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw system result to AndPermission, which calls mPermissionCallback's
        // onSucceed or onFailed.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionCallback);
    }

}
