/*
 * Shows a paged list of notices with pull-to-refresh and loading on scroll. The first load comes
 * from an automatic pull 400 ms after initUI, whose handler calls refresh. refresh resets mPage to
 * 1 and calls reqGetMessageList, and scrolling to the end requests mPage while hasMore holds.
 * handleResponse updates the adapter, hasMore and mPage, and refreshComplete then settles the
 * footer or the pull header depending on whether a page has loaded. Views are bound in
 * onCreateView and cleared in onDestroyView, so delayed work checks them for null.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.adapter.NoticeMessageAdapter;
import me.syririx.bean.Notice;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.NoticeListResp;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

public class MessageCenterFragment extends BaseFragment {

  @Bind(R.id.recycler_view) SuperRecyclerView recyclerView;
  @Bind(R.id.ptr_refresh) SrfPtrFrameLayout ptrRefresh;
  private List<Notice> mDataList;
  private NoticeMessageAdapter mAdapter;
  /**
   * 当前页码
   */
  private int mPage = 1;
  /**
   * 是否有更多数据
   */
  private boolean hasMore = true;
  private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View mRootView = inflater.inflate(R.layout.fragment_message_center, container, false);
    ButterKnife.bind(this, mRootView);
    return mRootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override protected void initUI(View rootView) {
    super.initUI(rootView);
    setRefresh();

    mDataList = new ArrayList<>();
    mAdapter = new NoticeMessageAdapter(getActivity(), mDataList);
    mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
    recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The scroll listener goes on the inner RecyclerView of the SuperRecyclerView, where the
    // scrolling happens.
    recyclerView.getRecyclerView().addOnScrollListener(mOnScrollListener);
    // 空列表提示
    if (recyclerView.getEmptyView() != null) {
      ((TextView) (recyclerView.getEmptyView()).findViewById(R.id.empty_text)).setText(
          "暂无消息提示");
    }

    // 第一次自动刷新
    ptrRefresh.postDelayed(new Runnable() {
      @Override public void run() {
        // The view may be unbound within the 400 ms; otherwise the pull header starts refreshing,
        // which reaches refresh() through the PtrHandler.
        if (ptrRefresh != null) {
          ptrRefresh.autoRefresh(true);
        }
      }
    }, 400);
  }

  /**
   * Closes the pull header after 1 second if it is still refreshing. When page 1 returns items,
   * refreshComplete leaves the header open, and this runnable closes it.
   */
  @Override public void refresh() {
    ptrRefresh.postDelayed(new Runnable() {
      @Override public void run() {
        if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
          ptrRefresh.refreshComplete();
        }
      }
    }, 1000);
    mPage = 1;
    // A Loading footer also keeps the scroll listener from requesting further pages while the
    // first page loads.
    RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
        LoadingFooter.State.Loading);
    reqGetMessageList(mPage);
  }

  private EndlessRecyclerOnScrollListener mOnScrollListener =
      new EndlessRecyclerOnScrollListener() {
        @Override public void onLoadNextPage(View view) {
          super.onLoadNextPage(view);

          try {
            // Loading means a request is in flight, so the event is dropped rather than asking for
            // the same page twice.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView.getRecyclerView());
            if (state == LoadingFooter.State.Loading) {
              LogUtils.kLog().e("the state is Loading, just wait..");
              return;
            }

            if (hasMore) {
              RecyclerViewStateUtils.setFooterViewState(getActivity(),
                  recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
              reqGetMessageList(mPage);
            } else {
              RecyclerViewStateUtils.setFooterViewState(getActivity(),
                  recyclerView.getRecyclerView(), 15, LoadingFooter.State.TheEnd, null);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

  private void setRefresh() {
    // 下拉刷新参数
    ptrRefresh.setResistance(2f);
    ptrRefresh.setRatioOfHeaderHeightToRefresh(1f);
    ptrRefresh.setDurationToClose(300);
    ptrRefresh.setDurationToCloseHeader(1000);
    ptrRefresh.setLoadingMinTime(500);
    ptrRefresh.setPullToRefresh(false);
    ptrRefresh.setKeepHeaderWhenRefresh(true);
    ptrRefresh.disableWhenHorizontalMove(true);
    ptrRefresh.setPtrHandler(new PtrHandler() {
      @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The content view is the SuperRecyclerView wrapper, so the top-of-list check runs on its
        // inner RecyclerView.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, ((SuperRecyclerView) content).getRecyclerView(), header);
      }

      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        refresh();
      }
    });
  }

  /**
   * 获取消息列表
   */
  private void reqGetMessageList(final int page) {
    // Sends only the page number as form data; the callbacks below react to the request's start,
    // reply and end.
    RequestParams params = new RequestParams();
    params.addFormDataPart("page", page);
    HttpRequest.post("http://api.new.inputapp.example/message/get_notice_list", params, new HttpCallback<NoticeListResp>() {
      @Override public void onStart() {
        super.onStart();
        // Offline on a later page shows NetWorkError with mFooterClick as the retry, while on page
        // 1 the footer is not changed. The request is sent in both cases.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
          if (mPage > 1) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(),
                recyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError,
                mFooterClick);
          }
        } else {
          RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
              LoadingFooter.State.Loading);
        }
      }

      @Override public void onRespSuccess(NoticeListResp resp) {
        try {
          // Page 0 or 1 counts as a refresh and replaces the list; exceptions thrown while
          // handling are printed and dropped.
          handleResponse(resp, page == 0 || page == 1);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onRespFailure(NoticeListResp resp) {
      }

      @Override public void onFinish() {
        super.onFinish();
        // Settles the footer or the pull header once the request ends.
        refreshComplete();
      }
    });
  }

  private void handleResponse(NoticeListResp resp, boolean isRefresh) {
    // hasMore is true only for a non-null list that Utils.isNullForList does not report as empty.
    hasMore = resp.data != null && !Utils.isNullForList(resp.data);
    if (resp.data != null && !Utils.isNullForList(resp.data)) {
      if (isRefresh) {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
      }
      mAdapter.append(resp.data);
      // Example: a refresh with items moves mPage from 1 to 2, so the next scroll asks for page 2.
      mPage++;
    } else {
      // An empty first page clears the old rows and shows the empty view whose text initUI set.
      if (isRefresh) {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        recyclerView.getEmptyView().setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 刷新完成 或没有加载到对应列表数据时 消除loading样式
   */
  public void refreshComplete() {
    // mPage above 1 means at least one page was appended, so the footer shows Normal, or TheEnd
    // once hasMore is false.
    if (mPage > 1) {

      //如果列表有多页则显示加载提示条
      if (recyclerView == null || recyclerView.getRecyclerView() == null) {
        return;
      }
      RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
          hasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
    }

    // The pull header is closed here only while no page has loaded, as after an empty first page;
    // the footer is left untouched in that case. Otherwise the delayed runnable in refresh closes
    // the header.
    if (ptrRefresh != null && mPage <= 1) {
      ptrRefresh.refreshComplete();
    }
  }

  /**
   * 加载更多
   */
  private View.OnClickListener mFooterClick = new View.OnClickListener() {
    // Retries mPage, which a request that loaded nothing left unchanged.
    @Override public void onClick(View v) {
      RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
          LoadingFooter.State.Loading);
      reqGetMessageList(mPage);
    }
  };
}
