/*
 * Shows one user's excerpts for a single book as a paged, pull-to-refresh list, with praise,
 * delete and edit actions on each row. onCreate reads the arguments packed by newInstance, and
 * initUI builds the adapter over mDataList and wires the listeners. A delayed autoRefresh after
 * onViewCreated triggers refresh, which resets mPage to 1 and calls loadData. handleResponse
 * appends each page to the shared mDataList through the adapter and advances mPage, while hasMore
 * and the footer state decide whether the scroll listener loads more. EventBus intents from other
 * screens either reload the list or patch rows in place.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.activities.ModifyMyDigestActivity;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.BookExcerptMeAdapter;
import me.syririx.bean.Excerpt;
import me.syririx.controller.DataController;
import me.syririx.controller.ExcerptCommentCounterController;
import me.syririx.controller.ExcerptCommentSubController;
import me.syririx.model.BookDigestListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.ExcerptListResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.simpledialog.SimpleDialog;
import me.syririx.widget.timelineheader.HeaderDigestBarLayout;
import me.syririx.widget.timelineheader.OnBarItemClickListener;

public class MyBookExcerptFragment extends BaseFragment implements AppBarLayout
        .OnOffsetChangedListener, View.OnClickListener {

    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;

    @Bind(R.id.header_digist_bar)
    HeaderDigestBarLayout header_digist_bar;

    @Bind(R.id.appbar)
    AppBarLayout mAppBar;

    @Bind(R.id.progress)
    SpinKitView progress;

    /**
     * Sent as book_id with every page request, and as an int extra in the delete broadcast.
     */
    private long bookId;

    private String mBookname;

    private String mUserId;
    /**
     * Last AppBarLayout offset; pull-to-refresh is allowed only while it is 0, meaning the app bar
     * is fully expanded.
     */
    private int mVerticalOffset;

    /**
     * Origin code from the arguments; it is passed to the adapter and compared with Constants
     * values in initUI to hide the header bar.
     */
    private int mWhereFrom;

    /**
     * The same list instance is given to the adapter, so the direct removals and in-place patches
     * below must keep its indices equal to adapter positions.
     */
    private ArrayList<Excerpt> mDataList = new ArrayList<>();

    /**
     * This wrapper, not the excerpt adapter itself, is the one set on the recycler view, which is
     * what lets the footer states be shown.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    private BookExcerptMeAdapter mExcerptMeAdapter;

    private Handler mHandler = new Handler();
    /**
     * Number of the next page to request. refresh sets it to 1, and it goes up by one after each
     * non-empty page, so it reads 2 once the first page has loaded.
     */
    private int mPage;

    private String pageFrom = "";

    /**
     * Read only in onStart: when true, the list is cleared and the spinner is shown before the
     * request runs.
     */
    private boolean changeTab = false;

    /**
     * Recomputed by handleResponse; read by the scroll listener and refreshComplete to choose
     * between loading more and showing the end footer.
     */
    private boolean hasMore = true;

    /**
     * Retry handler attached to the network-error footer; it requests the same mPage again, but
     * only when the network is available.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (NetworkUtils.isNetAvailable(getActivity())) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView
                        .getRecyclerView(), 15, LoadingFooter.State
                        .Loading, null);
                loadData(mPage);
            }
        }
    };

    /**
     * The keys written here must be spelled exactly like the ones read in onCreate, including the
     * title key.
     */
    public static MyBookExcerptFragment newInstance(long bookId, String bookTitle, int fromWhere) {
        MyBookExcerptFragment fragment = new MyBookExcerptFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("me.syririx.argument.fromwhere", fromWhere);
        bundle.putLong("me.syririx.argument.bookid", bookId);
        bundle.putString("me.syririx.agrument.booktitle", bookTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bookId and mWhereFrom stay 0 and mBookname stays null.
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBookname = getArguments().getString("me.syririx.agrument.booktitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_digest_list_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the delayed runnables and onFinish check
        // ptrRefresh for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load 400 ms after the view exists. The null check covers the view being
        // destroyed before the runnable runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != ptrRefresh) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }

    @Override
    protected void initUI(View content) {
        super.initUI(content);
        // The header bar is hidden here in every case, so the two origin checks below can only
        // keep it hidden.
        header_digist_bar.setVisibility(View.GONE);
        setRefresh();

        mExcerptMeAdapter = new BookExcerptMeAdapter(getActivity(), mBookname, mDataList, mWhereFrom);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mExcerptMeAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The empty view stays hidden until a refresh returns no data; handleResponse then shows
        // it.
        recyclerView.getEmptyView().setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Needs mExcerptMeAdapter, so it must run after the adapter is created above.
        initListener();

        if (Constants.FROM_USER_CENTER == mWhereFrom) {
            header_digist_bar.hideMe();
        }

        if (Constants.TYPE_FROM_NOTICE_MESSAGE_DIGEST == mWhereFrom) {
            header_digist_bar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化各种事件
     */
    private void initListener() {
        recyclerView.setOnScrollListener(mOnScrollListener);
        mAppBar.addOnOffsetChangedListener(this);
        // Returning false leaves touch events unconsumed, so the bar's own handling still runs.
        header_digist_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Clicking any bar item reloads the list from page 1.
        header_digist_bar.setOnBarItemClickListener(new OnBarItemClickListener() {

            @Override
            public void onClick(int currentPosition, boolean isChecked, int lastPosition) {
                refresh();
            }
        });

        mExcerptMeAdapter.setOnSocialBarClickListener(new BookExcerptMeAdapter
                .OnOperateClickListener() {

            @Override
            public void onPraiseClick(boolean isPraised, Excerpt excerpt) {
                // isPraised is the row's current state, so a praised excerpt gets the cancel
                // request and an unpraised one gets the add request.
                if (!isPraised) {
                    reqPraise(excerpt);
                } else {
                    reqCancelPraise(excerpt);
                }
            }

            @Override
            public void onDelClick(int position, long id) {
                showDelDlg(position, id);
            }

            @Override
            public void onEditClick(int position, Excerpt excerpt) {
                // The row position is passed along with the excerpt; the modifybookdigest handler
                // below uses a position from its event as an index into mDataList.
                Intent editIntent = new Intent(getActivity(), ModifyMyDigestActivity.class);
                ModifyMyDigestActivity.initArguments(editIntent, "请选择书摘本", bookId, position,
                        excerpt);
                startActivity(editIntent);
            }
        });
    }

    /**
     * Asks for confirmation, then posts the delete for excerptId. The row is removed only after
     * the server reports success, and a failure changes nothing.
     */
    private void showDelDlg(final int position, final long excerptId) {

        SimpleDialog dialog = new SimpleDialog(getActivity());
        dialog.setAnimationEnable(true);
        dialog.setTitle("删除书摘");
        dialog.setContentText("确认删除此条书摘?");
        dialog.setOnPositiveListener(getString(R.string.ok), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
                RequestParams params = new RequestParams();
                params.addFormDataPart("id", excerptId);
                HttpRequest.post("http://api.app.example/excerpt/del", params, new HttpCallback<BaseResp>(getActivity()) {

                    @Override
                    public void onRespSuccess(BaseResp resp) {
                        try {
                            // position was captured when the dialog opened. Any exception thrown
                            // while removing the row or broadcasting is caught and shown as the
                            // sys_err toast.
                            mDataList.remove(position);
                            mExcerptMeAdapter.notifyItemRangeRemoved(position, 1);

                            // Tells other EventBus subscribers that an excerpt of this book was
                            // deleted; the book id goes out as an int.
                            Intent intent = new Intent("me.syririx.argument.deldigest");
                            intent.putExtra("me.syririx.argument.bookid", (int) bookId);
                            EventBus.getDefault().post(intent);
                            Utils.showToast(getActivity().getString(R.string.delete_success));
                        } catch (Exception e) {
                            Utils.showToast(R.string.sys_err);
                        }
                    }

                    @Override
                    public void onRespFailure(BaseResp baseResp) {
                    }
                });
            }
        }).setOnNegativeListener(getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * On success, clears the praised flag and decrements the count, with a floor of 0 (for
     * example, 0 becomes -1 and is reset to 0). On failure the excerpt is left as it was.
     */
    private void reqCancelPraise(final Excerpt excerpt) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", excerpt.id);
        params.addFormDataPart("item", "excerpt");

        HttpRequest.post("http://api.app.example/member/del_zan", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    excerpt.is_zan = 0;
                    excerpt.zan_num--;
                    if (excerpt.zan_num < 0) {
                        excerpt.zan_num = 0;
                    }

                    mExcerptMeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {
            }
        });
    }

    /**
     * On success, sets the praised flag and increments the count, then redraws the whole list; on
     * failure nothing changes.
     */
    private void reqPraise(final Excerpt excerpt) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", excerpt.id);
        params.addFormDataPart("item", "excerpt");

        HttpRequest.post("http://api.app.example/member/add_zan", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    excerpt.is_zan = 1;
                    excerpt.zan_num++;
                    mExcerptMeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {
            }
        });
    }

    /**
     * 下拉刷新初始化
     */
    private void setRefresh() {
        // Pulling needs twice the finger distance, and a refresh fires when the header has been
        // pulled its full height. With setPullToRefresh(false), the refresh fires on release
        // rather than as soon as that height is reached.
        ptrRefresh.setResistance(2.0f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(200);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // content is cast to SuperRecyclerView, so the refresh content view must be one.
                // The inner RecyclerView has to be at its top, and the app bar expanded, before a
                // pull can start.
                boolean scrollState = mVerticalOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        ((SuperRecyclerView) content).getRecyclerView(), header);
                return scrollState;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();

            }
        });
    }

    @Override
    protected BaseResponse parseData(String result) {
        // Deserializes with Gson into BookDigestListResponse; the list itself is loaded by
        // loadData through ExcerptListResp.
        return Global.getGson().fromJson(result, BookDigestListResponse.class);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Closes a running pull header at once, so when this is called from onRefreshBegin the
        // header closes while the request is still pending.
        if (ptrRefresh != null && ptrRefresh.isRefreshing())
            ptrRefresh.refreshComplete();
        mPage = 1;
        loadData(mPage);

    }

    /**
     * Posts the page number, book id, the fixed custom_order sort and the stored user id. The
     * callback's onStart, onRespSuccess and onFinish update the footer, the list and the pull
     * header.
     */
    private void loadData(final int page) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("book_id", bookId);
        params.addFormDataPart("order_by", "custom_order");
        params.addFormDataPart("user_id", PersistenceUtils.getUserId());
        HttpRequest.post("http://api.app.example/excerpt/get_excerpt_by_book_user", params, new HttpCallback<ExcerptListResp>() {
            @Override
            public void onRespSuccess(ExcerptListResp resp) {
                try {
                    // Page 0 or 1 counts as a refresh, which replaces the list instead of
                    // appending to it.
                    handleResponse(resp, (page == 0 || page == 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(ExcerptListResp resp) {
            }

            @Override
            public void onStart() {
                super.onStart();
                // When online, the footer shows Loading. When offline after the first page, it
                // shows the network-error footer with the retry handler.
                if (NetworkUtils.isNetAvailable(getActivity())) {
                    RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
                            LoadingFooter.State.Loading);

                    if (changeTab) {
                        mExcerptMeAdapter.clear();
                        mExcerptMeAdapter.notifyDataSetChanged();
                        progress.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mPage > 1) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView
                                .getRecyclerView(), 15, LoadingFooter
                                .State.NetWorkError, mFooterClick);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (ptrRefresh == null) {
                    return;
                }

                // mPage is 2 only when exactly one non-empty page has loaded since the reset. With
                // 5 or fewer items that page is treated as the whole list; for example, 3 items
                // leaves mPage 2 and shows TheEnd.
                if (mPage == 2 && mDataList.size() <= 5) {
                    hasMore = false;
                    ptrRefresh.refreshComplete();
                    progress.setVisibility(View.GONE);
                    RecyclerViewStateUtils.setFooterViewStateUnIgnoreOnePage(getActivity(),
                            recyclerView.getRecyclerView(), 15,
                            LoadingFooter.State.TheEnd, null);
                } else {
                    refreshComplete();
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * When mPage is above 1, the footer is set from hasMore. When nothing has loaded yet (mPage 1
     * or less), only the pull header is closed.
     */
    public void refreshComplete() {
        if (mPage > 1) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), hasMore ?
                    LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
        }
        if (ptrRefresh != null && mPage <= 1) {
            ptrRefresh.refreshComplete();
        }
    }

    private void handleResponse(ExcerptListResp resp, boolean isRefresh) {
        // mPage is still the page just requested here, because it is incremented later; for
        // example, page 1 with max_page 3 gives true.
        hasMore = mPage < resp.max_page;
        // A first page with 5 or fewer items is taken as the whole list, whatever max_page says.
        if (isRefresh && (resp.data == null || resp.data.size() <= 5)) {
            hasMore = false;
        }
        if (resp.data != null && !Utils.isNullForList(resp.data)) {
            if (!isRefresh) {
                // Later pages are passed through DataController.getValidExcerptList, together with
                // the current list, before they are appended.
                resp.data = DataController.getValidExcerptList(mDataList, resp.data);
            } else {
                mExcerptMeAdapter.clear();
                mExcerptMeAdapter.notifyDataSetChanged();
            }

            mExcerptMeAdapter.append(resp.data);
            // Only a non-empty page advances mPage, so after an empty page the next load asks for
            // the same number again.
            mPage++;
        } else {
            // An empty refresh clears the rows and shows the empty view. An empty later page
            // leaves the list untouched.
            if (isRefresh) {
                mExcerptMeAdapter.clear();
                mExcerptMeAdapter.notifyDataSetChanged();
                recyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles clicks on three ids; clicks on any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
            case R.id.right_text:
                Intent intent = new Intent("me.syririx.action_main_switch");
                // Asks the main screen, through EventBus, to switch to index 0.
                intent.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(intent);
                break;
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The favourite action is deliberately ignored. Shelf-refresh and add-digest-complete
        // events reload the list from page 1.
        if ("me.syririx.action_shelves_favourite".equals(intent.getAction())) {
            // favourite changes don't affect this list
        } else if ("me.syririx.action_bookshelves_refresh".equals(intent.getAction()) || "me.syririx.action_add_digest_complete".equals(intent.getAction())) {
            refresh();
        }

        if ("me.syririx.argument.sendcomment".equals(intent.getAction())) {
            int parentType = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            // Only comments on excerpts matter here; the controllers receive the adapter, the
            // shared list and parentId, which defaults to 0.
            if (Constants.TYPE_COMMENT_EXCERPT == parentType) {
                int parentId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                new ExcerptCommentCounterController(mExcerptMeAdapter, mDataList, parentId).handleAddCounter();
            }
        }

        if ("me.syririx.argument.delmycomment".equals(intent.getAction())) {
            int parentType = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            if (Constants.TYPE_COMMENT_EXCERPT == parentType) {
                int parentId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                new ExcerptCommentSubController(mExcerptMeAdapter, mDataList, parentId).handleSubCounter();
            }
        }

        if ("me.syririx.argument.modifybookdigest".equals(intent.getAction())) {
            int position = intent.getIntExtra("me.syririx.argument.modifyposition", -1);
            // A missing position defaults to -1 and nothing is patched. Otherwise the edited
            // fields are copied onto the existing row object and only that row is redrawn.
            if (position == -1) {
                return;
            }

            Excerpt modifyDigest = (Excerpt) intent.getSerializableExtra("me.syririx.argument.modifydigest");
            Excerpt item = mDataList.get(position);

            item.content = modifyDigest.content;
            item.screenshot = modifyDigest.screenshot;
            item.note = modifyDigest.note;
            item.page_num = modifyDigest.page_num;
            item.publish_state = modifyDigest.publish_state;
            item.menu_id = modifyDigest.menu_id;
            item.menu_title = modifyDigest.menu_title;

            mExcerptMeAdapter.notifyItemChanged(position);
        }

        // A reorder event reruns the same delayed auto-refresh as onViewCreated.
        if ("me.syririx.changeexcerptorderlist".equals(intent.getAction())) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != ptrRefresh) {
                        ptrRefresh.autoRefresh(true);
                    }
                }
            }, 400);
        }
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scrolls of more than 10 pixels in either direction hide or show the parent's FAB,
            // but only when the parent is a MyShelfDetailFragment.
            if (dy > 10 && getParentFragment() instanceof MyShelfDetailFragment) {
                ((MyShelfDetailFragment) getParentFragment()).hideFab();
            }
            if (dy < -10 && getParentFragment() instanceof MyShelfDetailFragment) {
                ((MyShelfDetailFragment) getParentFragment()).showFab();
            }
        }

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(
                    recyclerView.getRecyclerView());

            // Skips while a load is running, so fast scrolling cannot request the same mPage
            // twice.
            if (state == LoadingFooter.State.Loading) {
                LogUtils.kLog().e("the state is Loading, just wait..");
                return;
            }

            if (hasMore) {
                if (!NetworkUtils.isNetAvailable(getActivity())) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView
                            .getRecyclerView(), 15, LoadingFooter.State
                            .NetWorkError, mFooterClick);
                    return;
                }

                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView
                        .getRecyclerView(), 15, LoadingFooter.State
                        .Loading, null);
                loadData(mPage);
            } else {
                // While only one short first page is loaded, the end footer is not set here.
                if (mPage == 2 && mDataList.size() < 5) return;
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView
                        .getRecyclerView(), 15, LoadingFooter.State
                        .TheEnd, null);
            }
        }
    };

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Stored for checkCanDoRefresh, which allows a pull only when this is 0.
        mVerticalOffset = verticalOffset;
    }

    /**
     * Maps the header bar's index and direction to a sort string: index 2 descending gives
     * time_down, and index 0 or any unlisted index gives top.
     */
    public String getOrderByParam() {
        boolean isDesc = header_digist_bar.isDescOfCurrentItem();
        int position = header_digist_bar.getCurrentIndex();
        String param = "top";
        switch (position) {
            case 0:
                param = "top";
                break;

            case 1:
                param = "menu";
                break;

            case 2:
                param = isDesc ? "time_down" : "time_up";
                break;

            case 3:
                param = isDesc ? "page_down" : "page_up";
                break;
        }
        return param;
    }

    /**
     * 提供给外部找到书摘列表
     */
    public RecyclerView findRecyclerView() {
        // Returns null once the view has been unbound.
        return recyclerView != null ? recyclerView.getRecyclerView() : null;
    }
}
