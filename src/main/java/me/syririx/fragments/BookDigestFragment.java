/*
 * Shows the digests of one book in a pull-to-refresh list, with a tab header that picks which list
 * endpoint and sort direction to query and a comment bar for writing comments and replies. Each
 * load goes through the pull-to-refresh frame: autoRefresh or a user pull reaches
 * PtrHandler.onRefreshBegin, then refresh, onRefresh and loadData(true), while reaching the list
 * end calls loadData(false) with the server's paging cursor. Responses go to the base class's
 * bindData, and addDataToList is the override that appends data to whichever adapter mTypeMe
 * selects. Both adapters are built over the same mDataList, and the praise, collect, comment and
 * delete requests change NewDigest objects in place, then notify the adapters.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.ModifyMyDigestActivity;
import me.syririx.activities.NewDigestActivity;
import me.syririx.activities.NewLoginActivity;
import me.syririx.adapter.BookDigestAdapter;
import me.syririx.adapter.BookDigestMeAdapter;
import me.syririx.model.BookDigestListResponse;
import me.syririx.model.NewComment;
import me.syririx.model.NewDigest;
import me.syririx.model.SendCommentResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.colordialog.ColorDialog;
import me.syririx.widget.commentbar.OnSendButtonClickListener;
import me.syririx.widget.commentbar.SendCommentBar;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.timelineheader.HeaderDigestBarLayout;
import me.syririx.widget.timelineheader.OnBarItemClickListener;

public class BookDigestFragment extends BaseListFragment implements View.OnClickListener{

	@Bind(R.id.recycler_view)
	RecyclerView 	recyclerView;

    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;

    @Bind(R.id.header_digist_bar)
    HeaderDigestBarLayout header_digist_bar;

    @Bind(R.id.scb_comment_bar)
    SendCommentBar scb_comment_bar;

    @Bind(R.id.appbar)
    AppBarLayout mAppBar;

    /**
     * The same list instance is passed to both adapter constructors; loadData reads its last id,
     * and the delete and modify handlers index into it by adapter position.
     */
    ArrayList<NewDigest> mDataList = new ArrayList<>();

	/**
	 * Read from the arguments in onCreate and sent as bookId with every list request; it stays 0
	 * when no arguments were set.
	 */
	private long bookId;
	private int mPage;
    private String mBookname;
	private BookDigestAdapter mDigestAdapter;
    private BookDigestMeAdapter mDigestMeAdapter;
	/**
	 * Rebuilt in addDataToList whenever a first page arrives, so it always wraps whichever adapter
	 * the current tab uses.
	 */
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * True only while header tab index 4 is selected; it picks the adapter that addDataToList
     * fills and that the praise and collect handlers notify.
     */
    private boolean mTypeMe = false;
    /**
     * Passed to both adapters; when it equals Constants.FROM_USER_CENTER, initUI hides the
     * header's "me" tab.
     */
    private int mWhereFrom;
    private boolean mChangedTab;
    /**
     * Runs the delayed refresh restart and the delayed scroll calls posted by the listeners.
     */
    private Handler mHandler = new Handler();

	/**
	 * Stores the three values under keys that onCreate reads back. The keys must match exactly,
	 * including the "agrument" spelling of the title key.
	 */
	public static BookDigestFragment newInstance(long book_id, String booktitle , int whereFrom) {
	    BookDigestFragment fragment = new BookDigestFragment();
	    Bundle args = new Bundle();
	    args.putInt("me.syririx.argument.fromwhere", whereFrom);
	    args.putLong("me.syririx.argument.bookid", book_id);
	    args.putString("me.syririx.agrument.booktitle", booktitle);
	    fragment.setArguments(args);
	    return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			bookId = getArguments().getLong("me.syririx.argument.bookid");
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBookname = getArguments().getString("me.syririx.agrument.booktitle");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binding must happen here, before initUI or any listener touches the five @Bind fields.
		View view =	inflater.inflate(R.layout.old_15_fragment_book_digest_list, container, false);
		ButterKnife.bind(this, view);
        return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound views are null; runnables posted earlier check ptrRefresh before
		// using it.
		ButterKnife.unbind(this);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load 400 ms after the view exists by driving the frame's own refresh,
        // which then calls onRefreshBegin and refresh like a manual pull.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 400L);
    }

    @Override
    protected void initUI(View view) {
    	// setRefresh runs first so the frame has its handler before anything can start a refresh.
    	super.initUI(view);
        setRefresh();
        mDigestAdapter = new BookDigestAdapter(getActivity(), mBookname, mDataList, mWhereFrom);
        mDigestMeAdapter = new BookDigestMeAdapter(getActivity(), mBookname, mDataList, mWhereFrom);
    	// The list starts on the general adapter; addDataToList swaps in the "me" adapter when
    	// that tab's first page arrives.
    	mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDigestAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
    	LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        initListener();

        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without SCROLL_FLAG_SCROLL the header does not scroll away; loadData adds that flag only
        // when a page actually contains data.
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        header_digist_bar.setLayoutParams(layoutParams);
        // Lets the header reach the refresh frame, for example to trigger refreshes from the tabs.
        header_digist_bar.bindPtrFrameLayout(ptrRefresh);

        if(Constants.FROM_USER_CENTER == mWhereFrom){
            header_digist_bar.hideMe();
        }
    }

    private void initListener() {
        // initListener registers callbacks on both adapters, so it must run after they are
        // constructed, as the order in initUI ensures.
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the list hides the comment bar and keyboard; returning false leaves
                // the event to the RecyclerView so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scb_comment_bar.setVisibility(View.GONE);
                    Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                }
                return false;
            }
        });

        header_digist_bar.setOnBarItemClickListener(new OnBarItemClickListener() {
            @Override
            public void onClick(int index, boolean isDescOfCurrent, int clickType) {
                // Index 4 is also the index that getReqUrlByIndex maps to its own endpoint, so
                // mTypeMe and the requested URL change together.
                mTypeMe = (index == 4);
                // A running refresh is completed first, and the new one starts only 300 ms later,
                // so tab switches never start a refresh on top of an unfinished one.
                if(ptrRefresh.isRefreshing()) {
                    ptrRefresh.refreshComplete();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh(true);
                        }
                    }, 300);
                } else {
                    onRefresh(true);
                }

            }
        });

        mDigestAdapter.setOnOperateClickListener(new BookDigestAdapter.OnOperateClickListener() {

            @Override
            public void onCommentClick(final int position, NewDigest digest) {
                // A top-level comment targets the digest and clears any reply target, so the bar
                // holds exactly one kind of target.
                scb_comment_bar.setDigest(digest);
                scb_comment_bar.setDigestReplyComment(null, null);
                scb_comment_bar.setVisibility(View.VISIBLE);
                scb_comment_bar.requestFocus();
                Utils.showSoftkeyboard(getActivity(), scb_comment_bar.getEditText());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothMoveToPosition(position);
                    }
                }, 300);
            }

            @Override
            public void onReplyCommentClick(final int parentPosition, int childPosition, NewDigest digest) {
                // childPosition indexes the digest's own comment list; when that list is null or
                // empty, the bar is not opened, though the keyboard call below still runs.
                if (!Utils.isNullForList(digest.getComments())) {
                    NewComment replyComment = digest.getComments().get(childPosition);
                    scb_comment_bar.setDigest(null);
                    scb_comment_bar.setDigestReplyComment(digest, replyComment);
                    scb_comment_bar.setVisibility(View.VISIBLE);
                    scb_comment_bar.requestFocus();
                }
                Utils.showSoftkeyboard(getActivity(), scb_comment_bar.getEditText());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothMoveToPosition(parentPosition);
                    }
                }, 300);

            }

            @Override
            public void onPraiseClick(boolean prePraise, final NewDigest digest) {
                if (prePraise) { // 未点赞，则点赞
					reqPraise(digest);
                } else {
					reqCancelPraise(digest);
                }
            }

            @Override
            public void onCollectClick(boolean preCollect, final NewDigest digest) {
                // preCollect true sends the favorite request; false sends the cancel request.
                if (preCollect) {
					reqCollect(digest);
                } else {
					reqCancelCollect(digest);
                }
            }
        });

        scb_comment_bar.setOnSendButtonClickListener(new OnSendButtonClickListener() {
            @Override
            public void onSend(Object obj, String content) {
                // Both send paths close the keyboard and hide the bar before the request; if obj
                // is not a NewDigest, the cast throws, the trace is printed and nothing is sent.
                Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                scb_comment_bar.setVisibility(View.GONE);
                try {
                    NewDigest digest = (NewDigest) obj;
					reqSendDigestComment(digest, content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSend(Object obj, NewComment commnet, String content) {
                Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                scb_comment_bar.setVisibility(View.GONE);
                try {
                    NewDigest digest = (NewDigest) obj;
					reqReplyComment(digest, commnet, content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The "me" adapter adds edit and delete actions and has no collect action.
        mDigestMeAdapter.setOnOperateClickListener(new BookDigestMeAdapter.OnOperateClickListener() {
            @Override
            public void onCommentClick(View cView, final int position, NewDigest digest) {
                scb_comment_bar.setDigest(digest);
                scb_comment_bar.setDigestReplyComment(null, null);
                scb_comment_bar.setVisibility(View.VISIBLE);
                scb_comment_bar.requestFocus();
                Utils.showSoftkeyboard(getActivity(), scb_comment_bar.getEditText());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothMoveToPosition(position);
                    }
                }, 300);
            }

            @Override
            public void onReplyCommentClick(View cView, final int parentPosition, int childPosition, NewDigest digest) {
                if (!Utils.isNullForList(digest.getComments())) {
                    NewComment replyComment = digest.getComments().get(childPosition);
                    scb_comment_bar.setDigest(null);
                    scb_comment_bar.setDigestReplyComment(digest, replyComment);
                    scb_comment_bar.setVisibility(View.VISIBLE);
                    scb_comment_bar.requestFocus();
                }
                Utils.showSoftkeyboard(getActivity(), scb_comment_bar.getEditText());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothMoveToPosition(parentPosition);
                    }
                }, 300);
            }

            @Override
            public void onPraiseClick(boolean prePraise, final NewDigest digest) {
                if (prePraise) { // 未点赞，则点赞
					reqPraise(digest);
                } else {
					reqCancelPraise(digest);
                }
            }

            @Override
            public void onEdit(int position, NewDigest digest) {
                Intent in = new Intent(getActivity(), ModifyMyDigestActivity.class);
                // onEventMainThread later finds the digest to update by the position carried in
                // the modify event, so a position into mDataList is passed here.
                ModifyMyDigestActivity.initArguments(in, "请选择书摘本", digest.getBookIdAsLong(), position, digest.toExcerpt());
                startActivity(in);
            }

            @Override
            public void onDel(final int position, final NewDigest digest) {
                // Deletion runs only after the user confirms in showDelDlg.
                showDelDlg(position, digest);
            }
        });
    }


	/**
	 * Asks for confirmation, then posts the excerpt id for deletion. On success it removes the
	 * entry at position from mDataList and refreshes the "me" adapter, since only that adapter
	 * offers delete. If the list has changed so that position is out of range, the exception is
	 * caught and a system-error toast is shown instead.
	 */
	private void showDelDlg(final int position, final NewDigest digest) {
		ColorDialog dialog = new ColorDialog(getActivity());
		dialog.setAnimationEnable(true);
		dialog.setTitle("删除书摘");
		dialog.setContentText(getString(R.string.positive_to_add));
		dialog.setPositiveListener(getString(R.string.ok), new ColorDialog.OnPositiveListener() {
			@Override
			public void onClick(ColorDialog dialog) {
				dialog.dismiss();
				new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.commit_pls_wait)) {
					@Override
					protected String requestServer() {
						Map<String, Object> params = new HashMap<>();
						params.put("excerptId", digest.id);
						return HttpUtil.post("http://api.test.digest.example/excerpt/delete", params);
					}

					@Override
					protected void onSuccess(BaseResponse result) {
						try{
							mDataList.remove(position);
							mDigestMeAdapter.notifyDataSetChanged();
							Utils.showToast(getActivity().getString(R.string.delete_success));
							showEmptyView();
						}catch (Exception e){
							Utils.showToast(R.string.sys_err);
						}
					}
				}.start();
			}
		}).setNegativeListener(getString(R.string.cancel), new ColorDialog.OnNegativeListener() {
			@Override
			public void onClick(ColorDialog dialog) {
				dialog.dismiss();
			}
		}).show();
	}

    /**
     * Posts the cancel-favorite request; every request method here ends the refresh animation from
     * onPostExecute after the base handling. On success it clears the favorite flag on this digest
     * object and notifies only the adapter of the current tab. Exceptions there, such as a null
     * collect_info, are ignored.
     */
    private void reqCancelCollect(final NewDigest digest) {
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("excerptId", digest.id);
                return HttpUtil.post("http://api.test.digest.example/favorite/cancel/excerpt", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse result) {
				try{
	                digest.collect_info.favorite = false;
	                if(mTypeMe){
						mDigestMeAdapter.notifyDataSetChanged();
					}else{
						mDigestAdapter.notifyDataSetChanged();
					}
				}catch (Exception ignored){

				}
            }
        }.start();
    }

    /**
     * Mirror of reqCancelCollect: on success it sets the favorite flag to true and notifies the
     * adapter of the current tab.
     */
    private void reqCollect(final NewDigest digest) {
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("excerptId", digest.id);
                return HttpUtil.post("http://api.test.digest.example/favorite/createOn/excerpt", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse result) {
				try{
	                digest.collect_info.favorite = true;
	                if(mTypeMe){
						mDigestMeAdapter.notifyDataSetChanged();
					}else{
						mDigestAdapter.notifyDataSetChanged();
					}
				}catch (Exception ignored){

				}
            }
        }.start();
    }

    /**
     * The praise count is stored as a string, so it is parsed, decremented and written back: "5"
     * becomes "4". A value that fails to parse, such as null or non-digits, is reset to "0". The
     * finally block clears the praised flag and notifies the adapter either way.
     */
    private void reqCancelPraise(final NewDigest digest) {
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("excerptId", digest.id);
                return HttpUtil.post("http://api.test.digest.example/plusone/cancel/excerpt", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse result) {
                try{
					int praiseNum = Integer.parseInt(digest.getPlus_one_num())-1;
					digest.setPlus_one_num(String.valueOf(praiseNum));
				}catch (Exception e){
					digest.setPlus_one_num("0");
				}finally {
					digest.collect_info.plusone = false;
					if(mTypeMe){
						mDigestMeAdapter.notifyDataSetChanged();
					}else{
						mDigestAdapter.notifyDataSetChanged();
					}
				}
            }
        }.start();
    }

    /**
     * Same pattern as reqCancelPraise in the other direction: "7" becomes "8", and an unparsable
     * count becomes "1". The praised flag is set before parsing, so an exception from a null
     * collect_info also lands in the catch and sets the count to "1".
     */
    private void reqPraise(final NewDigest digest) {
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("excerptId", digest.id);
                return HttpUtil.post("http://api.test.digest.example/plusone/createOn/excerpt", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse result) {
                try{
					digest.collect_info.plusone = true;
					int praiseNum = Integer.parseInt(digest.getPlus_one_num())+1;
					digest.setPlus_one_num(String.valueOf(praiseNum));
				}catch (Exception e){
					digest.setPlus_one_num("1");
				}finally {
					if(mTypeMe){
						mDigestMeAdapter.notifyDataSetChanged();
					}else{
						mDigestAdapter.notifyDataSetChanged();
					}
				}
            }
        }.start();
    }

    private void setRefresh() {
        // A pull must overcome a resistance of 4.2 and reach exactly the header height (ratio
        // 1.0). setPullToRefresh(false) makes the refresh start on release rather than as soon as
        // that height is reached.
        ptrRefresh.setResistance(4.2f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        // The header stays visible while refreshing, and horizontal swipes do not start a pull.
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Allows a pull only when the content is scrolled to its top, so pulling in the
                // middle of the list scrolls instead.
                boolean canbePullDown = PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
                return canbePullDown;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Every list reload, whether from a pull, a tab click or onViewCreated, passes
                // through here into refresh.
                refresh();
            }
        });
    }

    @Override
    protected BaseResponse parseData(String json) {
		// Parses into the concrete list response type; the base class receives it as BaseResponse,
		// and addDataToList casts it back.
		Gson gson = Global.getGson();
        return	gson.fromJson(json, BookDigestListResponse.class);
    }

    @Override
    public void refresh() {
    	super.refresh();
        // A fallback closes the header after 2 seconds if it is still refreshing, in case the
        // request's own endRefreshing never runs.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ptrRefresh != null && ptrRefresh.isRefreshing())
                    ptrRefresh.refreshComplete();
            }
        }, 2000);
        onRefresh();
        // Expands the app bar with animation so the tab header is visible again after a reload.
        mAppBar.setExpanded(true, true);
    }

    public void onRefresh(){
    	// Loads from the first page: pulldown true sends an empty cursor and marks the response as
    	// an initial one.
    	loadData(true);
    }

    /**
     * Records the flag and starts the frame's refresh after 50 ms; the actual request is made from
     * onRefreshBegin, not here.
     */
    private void onRefresh(boolean isChangedTab) {
        mChangedTab = isChangedTab;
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
     * Set from the last response: false after an empty page and true after one with data; the
     * scroll listener uses it to decide between loading and the "no more" toast.
     */
    private boolean hasMore = true;

    /**
     * Paging cursor taken from result.page of the last response and sent on every non-pulldown
     * request.
     */
    private String pageFrom = "";

	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener()
    {
        @Override
        public void onLoadNextPage(View view)
        {
            super.onLoadNextPage(view);
            //底部Item
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // While the footer shows Loading, a request is already in flight, so reaching the end
            // again does nothing instead of sending a second request.
            if(state == LoadingFooter.State.Loading) {
                LogUtils.kLog().e("the state is Loading, just wait..");
                return;
            }

            if (hasMore) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
    	    	loadData(false);
            } else {
                // 提示已到最底部
                Utils.showToast(getString(R.string.no_more));
            }
        }
    };

    /**
     * Set as the footer's click action on a network error, so tapping the footer retries loading
     * the next page.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(false);
        }
    };
    /**
     * Loads one page for the current tab and direction; pulldown true restarts from the first
     * page, false continues from the stored cursor. Without a network connection it only shows the
     * NetWorkError footer with a retry click and sends nothing.
     */
    protected void loadData(final boolean pulldown) {
        String pageFrom = "";
        if(mDataList.size() != 0) {
        	pageFrom = mDataList.get(mDataList.size() - 1).id + "";
        }

        // The direction is read before the background request starts; the tab index, by contrast,
        // is read inside requestServer.
        final boolean isDesc = header_digist_bar.isDescOfCurrentItem();

        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.NetWorkError, mFooterClick);
            return;
        }

        // Setting Loading here is also what makes onLoadNextPage ignore further end-of-list events
        // until the footer changes.
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);

        new RequestServerTask<BookDigestListResponse>(BookDigestListResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("bookId", bookId);
                // BookDigestFragment.this.pageFrom refers to the field holding the server's
                // cursor, not the local variable of the same name.
                params.put("pageFrom", pulldown? "" : BookDigestFragment.this.pageFrom);
                params.put("pageSize", Constants.PAGE_REQUEST_COUNT);
                params.put("pageDirection", isDesc ? "DESC" : "ASC");
				String url = getReqUrlByIndex(header_digist_bar.getCurrentIndex());
                return HttpUtil.post(url, params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(final BookDigestListResponse result) {
				try{
	                // The cursor is saved before the emptiness check, so even an empty page
	                // replaces it.
	                BookDigestFragment.this.pageFrom = result.page;

	                // An empty or null page ends paging: hasMore becomes false and the footer
	                // shows TheEnd. For a first-page load, the empty view is shown and the
	                // response still goes to bindData.
	                if (result.data == null || result.data.length == 0) {
	                    if (pulldown) { // 下拉刷新
	                        showEmptyView(); // 显示没数据的空白页
	                        bindData(result, pulldown);
	                    }
	                    AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	                    layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
	                    header_digist_bar.setLayoutParams(layoutParams);

	                    hasMore = false;
	                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
	                } else {
	                    AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	                    // With data, the header scrolls off as the list scrolls and comes back on
	                    // any upward scroll (ENTER_ALWAYS).
	                    layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
	                    header_digist_bar.setLayoutParams(layoutParams);

	                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);

	                    hasMore = true;

	                    // mPage counts non-empty pages received.
	                    mPage = mPage + 1;
	                    bindData(result, pulldown);
	                }
				}catch (Exception ignored){

				}
            }
        }.start();
    }

	/**
	 * Maps header tabs 0 to 4 to their list endpoints; index 4 is the user's own list, matching
	 * mTypeMe. Any other index falls back to the same endpoint as index 0.
	 */
	private String getReqUrlByIndex(int currentIndex){
		switch (currentIndex){
			case 0:
				return "http://api.test.digest.example/excerpt/getTopPlusOneOfBookWithComments";
			case 1:
				return "http://api.test.digest.example/excerpt/getMenuOrderdOfBookWithComments";
			case 2:
				return "http://api.test.digest.example/excerpt/getRecentOfBookWithComments";
			case 3:
				return "http://api.test.digest.example/excerpt/getPageOrderdOfBookWithComments";
			case 4:
				return "http://api.test.digest.example/excerpt/getMineOfBookWithComments";
		}
		return "http://api.test.digest.example/excerpt/getTopPlusOneOfBookWithComments";
	}

	private void doResult(BookDigestListResponse result){
	}

    /**
     * Completes the refresh 500 ms later, so the header stays visible briefly even after fast
     * responses. The inner null check covers a view that was unbound during the delay.
     */
    public void endRefreshing() {
        if (ptrRefresh != null) {
            ptrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ptrRefresh != null) {
                        ptrRefresh.refreshComplete();
                    }
                }
            }, 500L);
        }
    }


    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_text:
                // 切换到新建书摘页面
                Intent intent = new Intent(getActivity(), NewDigestActivity.class);
                startActivity(intent);
				break;
			// Posts an Intent carrying index 0 on the EventBus instead of starting an activity;
			// whichever subscriber handles that action acts on it.
			case R.id.right_text:
                intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(intent);
				break;
			case R.id.book_img:
				Utils.showToast(R.string.my_favourite_digest);
				break;
			default:
				break;
		}
	}

    @Override
    public void onEventMainThread(Intent intent) {
		super.onEventMainThread(intent);

        if(intent.getAction() != "me.syririx.action_shelves_favourite") {
            if(intent.getAction() == "me.syririx.action_bookshelves_refresh" || intent.getAction() == "me.syririx.action_add_digest_complete") {
                refresh();
            }
        }

        // A modify event carries the list position and the edited digest. Position -1, the default
        // when the extra is missing, skips the update. The five edited fields are copied onto the
        // existing list item, so the object the adapters hold is updated in place.
        if ("me.syririx.argument.modifybookdigest".equals(intent.getAction())){
            int position = intent.getIntExtra("me.syririx.argument.modifyposition", -1);
            if (position != -1){
                NewDigest newDigest = (NewDigest)intent.getSerializableExtra(
                        "me.syririx.argument.modifydigest");
                NewDigest digest = mDataList.get(position);
                digest.setContent(newDigest.getContent());
                digest.setNote(newDigest.getNote());
                digest.setNotebook_id(newDigest.getNotebook_id());
                digest.setPage_str(newDigest.getPage_str());
                digest.setPublish_state(newDigest.getPublish_state());
                mDigestMeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void addDataToList(BaseResponse resp, boolean isIniti) {
        BookDigestListResponse result = (BookDigestListResponse) resp;
        if(mTypeMe){
			// The "me" tab needs a logged-in user; without one, nothing is appended and
			// handleLoginClick requests the login screen.
			if(handleLoginClick()){
				if(isIniti){
					mDigestMeAdapter.clear();
					mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDigestMeAdapter);
					recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
				}
				mDigestMeAdapter.append(result.data);
				mDigestMeAdapter.notifyDataSetChanged();
				showEmptyView();
				setSelectToTop();
			}
        }else{
			if(isIniti){
				mDigestAdapter.clear();
				mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDigestAdapter);
				recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
			}
			mDigestAdapter.append(result.data);
			mDigestAdapter.notifyDataSetChanged();
			setSelectToTop();
        }
    }

	@Override
	protected void showEmptyView() {
		// TODO: 展示无数据的空白页
	}

	@Override
	protected void hideEmptyView() {

	}

	@Override
    protected void setHasMore(boolean hasMore) {

    }

    /**
     * Posts a reply to the given comment; the server's new comment is inserted at index 0 of the
     * digest's comment list, so it shows first. Both adapters are notified because the digest may
     * be shown by either one.
     */
    private void reqReplyComment(final NewDigest digest, final NewComment comment, final String content) {
        new RequestServerTask<SendCommentResponse>(SendCommentResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("commentId", comment.id);
                params.put("content", content);
                return HttpUtil.post("http://api.test.digest.example/comment/reply", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected void onSuccess(SendCommentResponse result) {
                Utils.showToast("回复评论成功");
                List<NewComment> commnetList = digest.getComments();
                if(commnetList == null) {
                    commnetList = new ArrayList<>();
                }
                commnetList.add(0, result.data);
                if(mDigestAdapter != null) {
                    mDigestAdapter.notifyDataSetChanged();
                }

                if(mDigestMeAdapter != null) {
                    mDigestMeAdapter.notifyDataSetChanged();
                }
            }
        }.start();
    }

    /**
     * Posts a top-level comment on the excerpt. On success it creates and attaches a comment list
     * when the digest has none, then inserts the server's comment at index 0 and notifies both
     * adapters.
     */
    private void reqSendDigestComment(final NewDigest digest, final String content) {
        new RequestServerTask<SendCommentResponse>(SendCommentResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("excerptId", digest.id);
                params.put("content", content);
                return HttpUtil.post("http://api.test.digest.example/comment/createOn/excerpt", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected void onSuccess(SendCommentResponse result) {
                Utils.showToast("书摘评论成功");
                List<NewComment> commnetList = digest.getComments();
                if(commnetList == null) {
                    commnetList = new ArrayList<>();
                    digest.setComments(commnetList);
                }
                commnetList.add(0, result.data);
                if(mDigestAdapter != null) {
                    mDigestAdapter.notifyDataSetChanged();
                }

                if(mDigestMeAdapter != null) {
                    mDigestMeAdapter.notifyDataSetChanged();
                }

            }
        }.start();
    }

    private void setSelectToTop() {
        // The cast relies on the LinearLayoutManager set in initUI; scrollToPositionWithOffset(0,
        // 0) jumps to the first row without animation.
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    private void smoothMoveToPosition(int position) {
    }

	/**
	 * Returns true when logged in. Otherwise it posts a sticky Intent for NewLoginActivity with
	 * the go-login action and returns false; being sticky, the event also reaches subscribers that
	 * register after it was posted.
	 */
	private boolean handleLoginClick(){
		boolean isLogin = Settings.isLogin();
		if(isLogin){
			return true;
		}else{
			Intent in = new Intent(getActivity(), NewLoginActivity.class);
			in.setAction("me.syririx.action_go_login");
			EventBus.getDefault().postSticky(in);
		}
		return false;
	}
}
