/*
 * Shows the user's messages in a list with pull-to-refresh and page-by-page loading. A
 * ViewPageTracker is the list's scroll listener and this fragment its OnPageListener, so
 * onPageStart receives page numbers and isRequesting reports this fragment's loading flag. refresh
 * resets the tracker to page 1 and loads page 1. Each load posts the page and the user's token on
 * a RequestServerTask, updates isRequesting and the footer, and passes the response to bindData
 * with a first-page flag.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.adapter.ChatMessageAdapter;
import me.syririx.model.MessageListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.widget.OnPageListener;
import me.syririx.widget.ViewPageTracker;

public class ChatMessageFragment extends BaseListFragment implements OnPageListener {


    @Bind(R.id.list_view)
    ListView recyclerView;
    @Bind(R.id.ptr_refresh)
    PtrClassicFrameLayout ptrRefresh;

    ChatMessageAdapter messageAdapter;
    ArrayList dataList;
    ViewPageTracker tracker;
    private View footerView;
    /**
     * Loading flag reported to the tracker. It is set true whenever a load starts and stays true
     * after an empty page; only a page with messages sets it false.
     */
    public boolean isRequesting = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_message, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marked busy before the delayed auto-refresh, which starts 400 ms later if the view still
        // exists.
        isRequesting = true;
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
        dataList = new ArrayList();
        messageAdapter = new ChatMessageAdapter(getActivity(), dataList);

        tracker = new ViewPageTracker(this);
        // The tracker is the only scroll listener this fragment sets on the list.
        recyclerView.setOnScrollListener(tracker);

        // Inflated with the list as parent but not attached, then hidden until a page after the
        // first is requested. It is added before setAdapter, since older Android versions require
        // footers to be added first.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_view, recyclerView, false);
        footerView.setVisibility(View.GONE);
        recyclerView.addFooterView(footerView);

        recyclerView.setAdapter(messageAdapter);

    }

    private void setRefresh() {
        ptrRefresh.setResistance(2);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

        });
    }


    @Override
    protected void addDataToList(BaseResponse response, boolean isRefresh) {
        MessageListResponse resp = (MessageListResponse) response;
        if (isRefresh) {
            // A refresh empties the list before the first page's messages are appended.
            messageAdapter.clear();
        }
        messageAdapter.append(resp.data);

    }

    @Override
    protected void showEmptyView() {

    }

    @Override
    protected void hideEmptyView() {

    }

    @Override
    protected void setHasMore(boolean more) {

    }

    @Override
    protected BaseResponse parseData(String results) {
        return Global.getGson().fromJson(results, MessageListResponse.class);
    }

    @Override
    protected String cacheKey() {
        return "my_message";
    }

    @Override
    public void refresh() {
        super.refresh();
        // Fallback that closes the header if it is still refreshing 2 s after the refresh began.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    if (ptrRefresh.isRefreshing()) {
                        ptrRefresh.refreshComplete();
                    }
                }

            }
        }, 2000);
        onRefresh();
    }


    public void onRefresh() {
        isRequesting = true;
        // Resets the tracker's page count to 1, so later page numbers continue from page 1.
        tracker.setmPage(1);
        loadData(1);

    }

    protected void loadData(final int page) {
        new RequestServerTask<MessageListResponse>(MessageListResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("page", String.valueOf(page));
                params.put("token", Global.currentUser.token);
                LogUtils.kLog().e("" + page);
                return HttpUtil.post("https://api.test.bookapp.example/message/getMyMessages", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(MessageListResponse book) {


                boolean firstPage = page == 1;
                // An empty page leaves isRequesting true and hides the footer.
                if (book.data == null || book.data.length == 0) {
                    isRequesting = true;
                    footerView.setVisibility(View.GONE);
                } else {
                    isRequesting = false;
                    // Hides the footer again once a later page arrives. Page 1 never shows it,
                    // because onPageStart only makes it visible for pages above 1.
                    if (page > 1) {
                        footerView.setVisibility(View.GONE);
                    }

                }
                // Called for empty pages too, with firstPage true only for page 1.
                bindData(book, firstPage);

            }
        }.start();



    }

    public void endRefreshing() {
        if (ptrRefresh != null) {
            ptrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrRefresh != null) {
                        ptrRefresh.refreshComplete();
                        // After the header closes, an empty adapter calls showEmptyView, which is
                        // empty in this class.
                        if (messageAdapter.getCount() == 0) {
                            showEmptyView();
                        }

                    }

                }
            }, 500);
        }
    }

    @Override
    public void onScrollY(float percent) {

    }

    @Override
    public void onPageStart(int page) {
        isRequesting = true;
        // For page 1 the footer stays hidden, because the pull-to-refresh header already shows
        // that a load is running.
        if (page > 1) {
            footerView.setVisibility(View.VISIBLE);
        }
        loadData(page);
    }

    @Override
    public boolean isRequesting() {
        return isRequesting;
    }
}
