/*
 * Shows a paged list of book comments for one book and the logged-in user, fetched from the
 * comment API and shown through a header-and-footer wrapper around BookCommentNewMeAdapter.
 * Pull-to-refresh, and an automatic refresh 400 ms after the view is created, reset mPage to 1 and
 * reload. The endless-scroll listener requests further pages, and the request callbacks (onStart,
 * onFinish, refreshComplete) set the footer and header state from hasMore and mPage. Both adapters
 * are constructed with mDataList, and the fragment edits that list directly before notifying the
 * displayed adapter. EventBus intents and per-row buttons insert, edit, delete, like or favourite
 * rows, and the server is contacted before the local row changes.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.activities.ModifyBookCommentActivity;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.BookCommentNewAdapter;
import me.syririx.adapter.BookCommentNewMeAdapter;
import me.syririx.bean.BookComment;
import me.syririx.controller.BookCommentCommentCounterController;
import me.syririx.controller.BookCommentCommentSubController;
import me.syririx.controller.DataController;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.BookCommentListResp;
import me.syririx.response.CreateBookCommentResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.simpledialog.SimpleDialog;
import me.syririx.widget.timelineheader.HeaderCommentBarLayout;

/**
 * Stores the app bar offset so a pull can start only when the bar is fully expanded, and
 * dispatches clicks by view id in onClick.
 */
public class MyBookCommentFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,View.OnClickListener {
    /**
     * Filled by the generated binder in onCreateView and set back to null in onDestroyView, so
     * delayed runnables and network callbacks must test these fields for null.
     */
    @Bind(R.id.recycler_view)       SuperRecyclerView           recyclerView;
    @Bind(R.id.ptr_refresh)         SrfPtrFrameLayout           ptrRefresh;
    @Bind(R.id.header_comment_bar)  HeaderCommentBarLayout      header_comment_bar;
    @Bind(R.id.appbar)              AppBarLayout                mAppBar;
    @Bind(R.id.iv_empty)            ImageView                   iv_empty;

    /**
     * Only mCommentMeAdapter is attached to the RecyclerView. mCommentAdapter still receives a
     * listener, is cleared by onRefresh(boolean) and is handed to the counter controllers.
     */
    private BookCommentNewAdapter mCommentAdapter;
    private BookCommentNewMeAdapter mCommentMeAdapter;

    /**
     * Given to both adapter constructors; the fragment also inserts at index 0, edits by position
     * and removes by position, then notifies mCommentMeAdapter of the change.
     */
    private ArrayList<BookComment> mDataList;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * Last AppBarLayout offset: 0 when the bar is fully expanded, negative as it collapses.
     */
    private int mVerticalOffset;
    private String mUserId;


    private Handler mHandler = new Handler();
    /**
     * Page to request next. onRefresh() resets it to 1, and handleResponse adds one only when a
     * page returns rows, so after a first page with rows it holds 2.
     */
    private int mPage;
    private long  bookId;
    private int mWhereFrom;
    private String mBookname;
    /**
     * Set in handleResponse by comparing mPage with the server's max_page before mPage is
     * incremented; the scroll listener requests more pages only while this is true.
     */
    private boolean hasMore = true;
    //加载失败点击事件
    private View.OnClickListener mFooterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // This listener is attached to the error footer when a load finds no network; a tap
            // retries the same mPage only if the network is back, and otherwise the error footer
            // stays.
            if (NetworkUtils.isNetAvailable(getActivity())) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                loadData(mPage);
            }
        }
    };

    /**
     * Stores the four values under the keys onCreate reads back; each key string has to match
     * exactly on both sides, including the book-title key as written.
     */
    public static MyBookCommentFragment newInstance(long id,String bookname,int where_form,String userId){
        MyBookCommentFragment fragment = new MyBookCommentFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid",id);
        args.putInt("me.syririx.argument.fromwhere",where_form);
        args.putString("me.syririx.agrument.booktitle",bookname);
        args.putString("me.syririx.argument.userid",userId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: bookId 0, mWhereFrom 0, and a null
        // title and user id.
        if (getArguments() != null) {

            bookId = getArguments().getLong("me.syririx.argument.bookid");
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBookname = getArguments().getString("me.syririx.agrument.booktitle");
            mUserId = getArguments().getString("me.syririx.argument.userid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_comment_list_new,container,false);
        // Binding here fills the @Bind fields before onViewCreated posts to ptrRefresh.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views back to null, which is why the delayed runnables and onFinish check
        // ptrRefresh and recyclerView before use.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load is started 400 ms after the view exists; autoRefresh shows the header and
        // invokes the PtrHandler's onRefreshBegin, which calls refresh().
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);

        setRefresh();

        //RecyclerView
        mDataList = new ArrayList<BookComment>();
        // Both adapters are given the same mDataList reference along with the book title and
        // source type.
        mCommentAdapter = new BookCommentNewAdapter(getActivity(),mBookname,mDataList,mWhereFrom);
        mCommentMeAdapter = new BookCommentNewMeAdapter(getActivity(),mBookname,mDataList,mWhereFrom);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentMeAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The library's empty view stays hidden until handleResponse receives an empty first page.
        recyclerView.getEmptyView().setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(mOnScrollListener);
        initListener();
        // The header bar is hidden through hideMe for the user-center source and set to GONE for
        // the three other listed sources; any other mWhereFrom value leaves it visible.
        if(Constants.FROM_USER_CENTER == mWhereFrom){
            header_comment_bar.hideMe();
        }
        if(Constants.TYPE_FROM_NOTICE_MESSAGE_BOOKCOMMENT == mWhereFrom){
            header_comment_bar.setVisibility(View.GONE);
        }
        if(mWhereFrom == Constants.TYPE_FRAGMENT_MYCOLLECT){
            header_comment_bar.setVisibility(View.GONE);
        }
        if(mWhereFrom == Constants.TYPE_FRAGMENT_MYCOMMENT){
            header_comment_bar.setVisibility(View.GONE);
        }
    }

    private void setRefresh() {
        // A resistance of 2.0 halves the drag distance, and with a ratio of 1.0 a release after
        // dragging one full header height starts a refresh.
        ptrRefresh.setResistance(2.0f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);

        // False makes the refresh start on release instead of as soon as the pull passes the
        // threshold.
        ptrRefresh.setPullToRefresh(false);

        ptrRefresh.setKeepHeaderWhenRefresh(true);

        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerr) {

                // A pull is allowed only when the app bar is fully expanded (offset 0) and the
                // inner RecyclerView is at its top; the cast expects the content view to be the
                // SuperRecyclerView.
                return  mVerticalOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, ((SuperRecyclerView) content).getRecyclerView(), headerr);
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Fallback that closes the header after 2 seconds if it is still showing; this is the path
        // that closes it after a first page of more than five rows, since refreshComplete skips
        // the header once mPage is 2.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != ptrRefresh && ptrRefresh.isRefreshing()) {
                    ptrRefresh.refreshComplete();
                }
            }
        }, 2000);

        onRefresh();
    }

    public void onRefresh() {
        // Back to page 1, so handleResponse replaces the list instead of appending to it.
        mPage = 1;
        loadData(mPage);
    }
    private void onRefresh(boolean clear) {

        if (clear) {
            mCommentAdapter.clear();
        }
        // autoRefresh goes through the same PtrHandler, so this ends in refresh() and a page-1
        // load.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 50);
    }
    /**
     * Posts one page request with the book id, order_by time_down and the user id from
     * PersistenceUtils, not mUserId. The final page parameter is captured so the success callback
     * can tell a first page from a later one.
     */
    protected void loadData(final int page) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("book_id",bookId);
        params.addFormDataPart("order_by", "time_down");
        params.addFormDataPart("user_id", PersistenceUtils.getUserId());

        HttpRequest.post("http://api.new.app.example/comment/get_comment_by_book_id_user_id", params, new HttpCallback<BookCommentListResp>() {
            @Override
            public void onRespSuccess(BookCommentListResp model) {
                    try {
                        // Pages 0 and 1 replace the list; later pages are de-duplicated against it
                        // and appended. Any exception thrown while handling the response is caught
                        // and printed here.
                        handleResponse(model, page == 0 || page == 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onRespFailure(BookCommentListResp model) {
            }

            @Override
            public void onStart() {
                super.onStart();
                //这里有2个情况：
                if(NetworkUtils.isNetAvailable(getActivity())){
                    // With network the footer shows Loading. Offline at mPage 2 or more it shows
                    // the error footer, whose tap retries through mFooterClick. Offline at mPage 1
                    // the footer is left as it is.
                    RecyclerViewStateUtils.setFooterViewState(MyBookCommentFragment.this.recyclerView.getRecyclerView(), LoadingFooter.State.Loading);
                }else{
                    //多页可上拉加载
                    if(mPage>1){
                        //点击刷新
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The response can arrive after onDestroyView has cleared the bound views, so
                // nothing is touched in that case.
                if (null == recyclerView || null == ptrRefresh) {
                    return;
                }
                // Runs on success and failure alike. mPage 2 means a first page with rows has just
                // loaded; if that left five rows or fewer the list counts as complete. For
                // example, 4 rows give hasMore false, the header closed and a TheEnd footer, even
                // if max_page is larger.
                if(mPage==2&&mDataList.size()<=5) {
                    hasMore = false;
                    ptrRefresh.refreshComplete();
                    RecyclerViewStateUtils.setFooterViewStateUnIgnoreOnePage(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.TheEnd, null);
                }else{
                    refreshComplete();

                }
            }

        });
    }
    /**
     * The footer is set only once more than one page is loaded: Normal while hasMore is true,
     * TheEnd otherwise. The header closes here only while mPage is 1 or less, which happens when
     * the first page came back empty or failed. After a first page with rows mPage is 2, so the
     * header is left to the fallback in refresh().
     */
    public void refreshComplete() {
        //确定显示正确的recyclerview状态state
        //加载多页才执行
        if(mPage>1){
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), hasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
        }
        //恢复刷新隐藏view
        if (null != ptrRefresh && mPage <=1 ) {
            ptrRefresh.refreshComplete();
        }
    }
    private void handleResponse(BookCommentListResp resp, boolean clearData) {
        // Uses mPage before it is incremented. Loading page 1 with max_page 1 gives false and with
        // max_page 3 gives true; page 3 of 3 gives false.
        hasMore = mPage < resp.max_page;
            if (null != resp.data && !Utils.isNullForList(resp.data)) {
                //去重
                if (!clearData) {
                    // For later pages DataController filters the new rows against mDataList, and
                    // the result is what gets appended.
                    resp.data=DataController.getValidBookCommentList(mDataList, resp.data);
                }else{
                    // A first page with rows empties the adapter first, so the new page replaces
                    // any old content.
                    mCommentMeAdapter.clear();
                    mCommentMeAdapter.notifyDataSetChanged();
                }
                mCommentMeAdapter.append(resp.data);
                mCommentMeAdapter.notifyDataSetChanged();
                // mPage advances only when rows arrived, so an empty later page leaves it
                // unchanged and the next scroll asks for the same page again.
                mPage++;
            }else{
                // An empty first page clears the list and shows the empty view; an empty later
                // page changes nothing.
                if(clearData){
                    mCommentMeAdapter.clear();
                    mCommentMeAdapter.notifyDataSetChanged();
                    recyclerView.getEmptyView().setVisibility(View.VISIBLE);
                }

            }
    }


    @Override
    public void onClick(View v) {
        // Ids other than the three below are ignored. right_text does not open a screen itself: it
        // posts a main-switch intent with index 0 over EventBus.
        switch (v.getId()){
            case R.id.book_img:
               Utils.showToast(R.string.my_favourite_digest);
                break;
            case R.id.right_text:
                Intent it1 = new Intent("me.syririx.action_main_switch");
                it1.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(it1);
                break;
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;
        }
    }
    @Override
    public void onEventMainThread(android.content.Intent intent){
        // The action checks below are separate if blocks, so one intent is tested against every
        // action, and the base class handles it first.
        super.onEventMainThread(intent);
        if("me.syririx.action_shelves_favourite".equals(intent.getAction())){

        }else if("me.syririx.action_bookshelves_refresh".equals(intent.getAction())||
                "me.syririx.action_add_digest_complete".equals(intent.getAction())){
            // The bookshelf-refresh and digest-added actions reload from page 1, with the same
            // 2-second header fallback as a pull.
            refresh();
        }
        if("me.syririx.argument.sendbookcomment".equals(intent.getAction())){
            BookComment mBookComment = (BookComment) intent.getSerializableExtra("me.syririx.argument.sendbookcomment");
            //新发表的书评添加到首条
            if(null == mDataList){
                mDataList = new ArrayList<>();
            }
            // The new comment goes to index 0, and only that row is reported as inserted, so
            // existing rows keep their views.
            mDataList.add(0,mBookComment);
            mCommentMeAdapter.notifyItemInserted(0);

        }else if("me.syririx.argument.modifybookcomment".equals(intent.getAction())){

            // A missing position (default -1) or any negative one returns from the whole handler.
            // A position at or past the end of mDataList makes get throw
            // IndexOutOfBoundsException.
            int position = intent.getIntExtra("me.syririx.argument.modifyposition",-1);
            String commentContent = intent.getStringExtra("me.syririx.argument.commentcontent");
            if(position < 0) {
                return;
            }
            mDataList.get(position).content = commentContent;
            mCommentMeAdapter.notifyItemChanged(position);
        }
        // Only replies whose parent type equals TYPE_COMMENT_BOOK_COMMENT are handled, and the
        // parent id defaults to 0 if it is absent. The controller is given mCommentAdapter and the
        // list, and the displayed adapter is refreshed afterwards.
        if("me.syririx.argument.sendcomment".equals(intent.getAction()) && Constants.TYPE_COMMENT_BOOK_COMMENT == intent.getIntExtra("me.syririx.argument.parenttype", 0)){
            int parent_id = intent.getIntExtra("me.syririx.argument.parentid", 0);
            BookCommentCommentCounterController controller = new BookCommentCommentCounterController(mCommentAdapter, mDataList, parent_id);
            controller.handleAddCounter();
            mCommentMeAdapter.notifyDataSetChanged();
        }
        if("me.syririx.argument.delmycomment".equals(intent.getAction()) && Constants.TYPE_COMMENT_BOOK_COMMENT == intent.getIntExtra("me.syririx.argument.parenttype", 0)){
            int parent_id = intent.getIntExtra("me.syririx.argument.parentid", 0);
            // Same pattern for a deleted reply, using BookCommentCommentSubController.
            BookCommentCommentSubController controller = new BookCommentCommentSubController(mCommentAdapter,mDataList,parent_id);
            controller.handleSubCounter();
            mCommentMeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Besides the app bar offset listener, this wires both adapters' social buttons to the request
     * methods. The isLiked flag the adapter passes decides whether a like or favourite is added or
     * removed.
     */
    private void initListener() {
        mAppBar.addOnOffsetChangedListener(this);
        recyclerView.setOnScrollListener(mOnScrollListener);
        mCommentAdapter.setOnSocialBarClickListener(new BookCommentNewAdapter.OnSocialBarClickListener() {
            @Override
            public void onPraiseClick(boolean isLiked, BookComment data) {

                if(!isLiked){

                    reqPraise(data);

                }else{
                    reqCancelPraise(data);
                }

            }

            @Override
            public void onCollectClick(boolean isLiked, BookComment data) {
                if(!isLiked){
                    reqCollect(data);
                }else{
                    reqCancelCollect(data);
                }

            }
        });
        mCommentMeAdapter.setOnSocialBarClickListener(new BookCommentNewMeAdapter.OnSocialBarClickListener() {
            @Override
            public void onPraiseClick(boolean isLiked, BookComment data) {

                if(!isLiked){

                    reqPraise(data);

                }else{
                    reqCancelPraise(data);
                }

            }

            @Override
            public void onDelClick(int potion, BookComment data) {

                showDelDlg(potion,data);
            }

            @Override
            public void onEditClick(int potion, BookComment data) {
                Intent intent = new Intent(getActivity(), ModifyBookCommentActivity.class);
                // Passes the position the adapter reported for this row, the id turned into a
                // String by string concatenation, and the current text.
                ModifyBookCommentActivity.initArguments(intent, potion, data.id + "", data.content);
                startActivity(intent);
            }
        });
    }


    /**
     * On success marks the comment as a favourite locally and refreshes mCommentAdapter;
     * onRespFailure leaves the row unchanged.
     */
    private void reqCollect(final BookComment data) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", data.id);
        params.addFormDataPart("item", "comment");

        HttpRequest.post("http://api.new.app.example/member/add_fav",params,new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp model) {
                try {
                    data.is_fav = 1;
                    mCommentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp model) {

            }
        });
    }
    /**
     * On success clears is_zan and decrements zan_num, clamped at 0 so a count of 0 stays 0
     * instead of becoming -1.
     */
    private void reqCancelPraise(final BookComment data) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", data.id);
        params.addFormDataPart("item", "comment");

        HttpRequest.post("http://api.new.app.example/member/del_zan",params,new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp model) {
                try {
                    data.is_zan = 0;
                    data.zan_num--;
                    if(data.zan_num < 0){
                        data.zan_num = 0;
                    }
                    mCommentMeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp model) {

            }
        });
    }
    /**
     * The row changes only after the server accepts: zan_num 4 becomes 5 and is_zan becomes 1,
     * then the displayed adapter is refreshed.
     */
    private void reqPraise(final BookComment data) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", data.id);
        params.addFormDataPart("item", "comment");

        HttpRequest.post("http://api.new.app.example/member/add_zan",params,new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp model) {
                try {
                    data.is_zan = 1;
                    data.zan_num++;
                    mCommentMeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp model) {

            }
        });
    }
    /**
     * On success sets is_fav to 0 and refreshes mCommentAdapter; onRespFailure leaves the row
     * unchanged.
     */
    private void reqCancelCollect(final BookComment data) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", data.id);
        params.addFormDataPart("item", "comment");

        HttpRequest.post("http://api.new.app.example/member/add_fav",params,new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp model) {
                try {
                    data.is_fav = 0;
                    mCommentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp model) {

            }
        });
    }
    /**
     * Only the OK button sends the delete, passing on the position and comment captured when the
     * dialog was built; cancel just dismisses.
     */
    private void showDelDlg(final int position, final BookComment bookComment) {

        SimpleDialog dialog = new SimpleDialog(getActivity());
        dialog.setAnimationEnable(true);
        dialog.setTitle("删除书评");
        dialog.setContentText("确认删除此条书评?");
        dialog.setOnPositiveListener(getString(R.string.ok), new SimpleDialog.OnPositiveListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                        reqDelBookComment(position,bookComment);
                    }
                }).setOnNegativeListener(getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();

            }
        }).show();
    }
    /**
     * Deletes by comment id. On success it posts a delcomment intent carrying bookId cast to int,
     * which keeps only its low 32 bits, and then removes the row locally.
     */
    private void reqDelBookComment(final int position, BookComment bookComment) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", bookComment.id);

        HttpRequest.post("http://api.new.app.example/comment/del",params,new HttpCallback<CreateBookCommentResp>(getActivity()) {
            @Override
            public void onRespSuccess(CreateBookCommentResp model) {
                try {
                    Utils.showToast(getString(R.string.delete_success));
                    Intent it1 = new Intent("me.syririx.argument.delcomment");
                    it1.putExtra("me.syririx.argument.bookid", (int)bookId);
                    EventBus.getDefault().post(it1);
                    // Uses the position captured when the dialog opened, so it must still point at
                    // the same row. Removing it shifts each later row up by one.
                    mDataList.remove(position);
                    mCommentMeAdapter.notifyItemRemoved(position);
                    // If rows remain, the row that now sits at the removed position is rebound. If
                    // the list is empty, a new wrapper is set on the RecyclerView, which rebinds
                    // it from scratch.
                    if(!Utils.isNullForList(mDataList) && mDataList.size()>0) {

                        mCommentMeAdapter.notifyItemRangeChanged(position, 1);
                    }else{
                        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentMeAdapter);
                        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(CreateBookCommentResp model) {

            }
        });
    }


    /**
     * The base listener calls onLoadNextPage to ask for the next page. It requests mPage unless a
     * load is already running, hasMore is false or the network is down.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            //先检测是否正在加载或者没有更多数据
            try {
                // A Loading footer means a page request is in flight, so returning here keeps
                // duplicate requests from being sent.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView.getRecyclerView());
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e( "the state is Loading, just wait..");
                    return;
                }

                if (hasMore) {
                    //手动点击加载重试才执行第二个分支条件效果
                    if (!NetworkUtils.isNetAvailable(getActivity())) {
                        // Offline: the tappable error footer is shown instead of sending a
                        // request, and mFooterClick retries the same mPage.
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick);
                        return;
                    }

                    //上拉加载实际逻辑
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                    loadData(mPage);
                } else {
                    //没有更多数据加载footer状态展示
                    // 第二页有可能只有1-2页数据
                    if (mPage == 2 && mDataList.size()<5) {
                        // No more data: with mPage 2 and fewer than 5 rows (for example 3 rows
                        // from one page) the footer is left untouched; otherwise TheEnd is shown.
                        return;
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.TheEnd, null);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

    };
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Read by checkCanDoRefresh, so a pull is allowed only while the app bar is fully
        // expanded.
        mVerticalOffset = verticalOffset;
    }

    /**
     * Returns the inner RecyclerView, or null once onDestroyView has unbound the views.
     */
    public RecyclerView findRecyclerView() {
        if (recyclerView != null) {
            return recyclerView.getRecyclerView();
        }
        return null;
    }
}
