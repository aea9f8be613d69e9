/*
 * Shows a horizontal, paged book list on a LoadMoreRecyclerView, or a login prompt image or a
 * no-data image in its place. render resets the page counter, builds a fresh RecordShelfAdapter
 * and fills it with the given list. Each load-more call from the recycler view goes through
 * onLoadMore, which posts a book-list request tagged with this controller and appends the returned
 * books. The page and adapter fields are shared between render and that request callback, and
 * recycle cancels requests under the same tag.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.common.App;
import me.syririx.common.AppConstants;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Book;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.ShelfActivity;
import me.syririx.ui.adapter.RecordShelfAdapter;
import me.syririx.util.ListUtils;
import me.syririx.widget.dialog.SimpleDialog;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Horizontal shelf of books. The first page comes in through render, and later pages are fetched
 * here through onLoadMore.
 */
public class RecordShelfViewController extends BaseViewController<List<Book>> implements OnLoadMoreListener {
    /**
     * Replaced on every render, and both the item click listener and the request callback read
     * this field, so they always work on the newest adapter.
     */
    private RecordShelfAdapter adapter;
    @BindView(R.id.ll_more)
    LinearLayout mMoreLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.iv_unlogin)
    ImageView mUnLoginIv;
    @BindView(R.id.iv_nodata)
    ImageView mNoDataIv;
    // the first page arrives through render, loading more starts at page 2
    private int page = 2;

    public RecordShelfViewController(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void recycle() {
        // Cancels the OkGo requests tagged with this controller, which covers every request made
        // in requestBookList.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void render(List<Book> data) {
        // The three states exclude each other. Logged out shows only the login image, logged in
        // with a null or empty list shows only the no-data image, and otherwise only the list is
        // visible.
        if (!Treasure.get(App.getInstance(), UserPrefs.class).isLogin()) {
            mRecyclerView.setVisibility(View.GONE);
            mUnLoginIv.setVisibility(View.VISIBLE);
            mNoDataIv.setVisibility(View.GONE);
        } else {
            if (ListUtils.isListEmpty(data)) {
                mRecyclerView.setVisibility(View.GONE);
                mUnLoginIv.setVisibility(View.GONE);
                mNoDataIv.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mUnLoginIv.setVisibility(View.GONE);
                mNoDataIv.setVisibility(View.GONE);
            }
        }

        // The layout manager and both listeners are set on every render, whichever visibility
        // branch ran above.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                BookActivity.start(holder.itemView.getContext(), adapter.getBook(position),
                        Treasure.get(App.getInstance(), UserPrefs.class).getUserId());
            }
        });
        // Load-more is turned on only when the first page came back full: PAGE_SIZE or more books
        // means more may exist, and fewer or none means the list is treated as complete.
        mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(data) && data.size() >= AppConstants.PAGE_SIZE);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setNoLoadMoreHideView(true);

        // With page reset and a new adapter, a second render replaces the old items instead of
        // appending to them, and the next load-more asks for page 2 again.
        page = 2;
        adapter = new RecordShelfAdapter();
        mRecyclerView.setAdapter(adapter);

        if (!ListUtils.isListEmpty(data)) {
            adapter.addAll(data);
        }
    }

    @OnClick(R.id.ll_more)
    void onClickMore() {
        // Logged-in users open the full ShelfActivity, and everyone else gets the same goto-login
        // event that the login image sends.
        if (Treasure.get(App.getInstance(), UserPrefs.class).isLogin()) {
            ShelfActivity.start(getContext());
        } else {
            EventBus.getDefault().post(new ActionEvent("action_goto_login"));
        }
    }

    @OnClick(R.id.iv_unlogin)
    void login() {
        EventBus.getDefault().post(new ActionEvent("action_goto_login"));
    }

    @OnClick(R.id.iv_nodata)
    void showDlgCreateExcerpt() {
        // The positive button closes the dialog and posts the camera excerpt-creation event, while
        // the negative button only closes the dialog.
        new SimpleDialog(getContext())
                .setContentText(getContext().getString(R.string.msg_no_reading_book_create_new))
                .setPositiveButton(R.string.ok, new SimpleDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new ActionEvent("action_start_camera_create_excerpt"));
                    }
                })
                .setNegativeButton(R.string.cancel, new SimpleDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onLoadMore() {
        // When offline, loadMoreComplete is called at once without a request, and page stays
        // unchanged so the next attempt asks for the same page.
        if (NetworkUtils.isConnected()) {
            requestBookList();
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    private void requestBookList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("state", 1);
        httpParams.put("page", page);
        OkGo.post(Urls.GET_BOOK_LIST)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<HttpResponse<List<Book>>>() {
                    @Override
                    public void onAfter(HttpResponse<List<Book>> o, Exception e) {
                        super.onAfter(o, e);
                        mRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onSuccess(HttpResponse<List<Book>> response) {
                        // A null response or null data turns off further loading and leaves page
                        // where it was.
                        if (response == null || response.data == null) {
                            mRecyclerView.setHasLoadMore(false);
                            return;
                        }

                        if (!ListUtils.isListEmpty(response.data)) {
                            adapter.addAll(response.data);
                        }
                        // page advances after any non-null data, even an empty list. For example,
                        // after render and one full response page goes from 2 to 3, so the next
                        // load asks for page 3.
                        page++;

                        // Same 15-book rule as in render.
                        mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.data)
                                && response.data.size() >= AppConstants.PAGE_SIZE);
                    }
                });
    }
}
