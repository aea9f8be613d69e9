/*
 * Shows the latest books as a sideways-scrolling two-row grid inside the discover screen. Once its
 * view exists it requests the first page, hands the parsed response to the base list's bindData,
 * and then posts a refresh-done event that the parent fragment counts. The base class calls back
 * into parseData, cacheKey and addDataToList, and refresh repeats the first-page load.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.adapter.DiscoverBookAdapter;
import me.syririx.model.BookListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.widget.DiscoverRecyclerView;

public class DiscoverBookFragment extends BaseListFragment {
    @Bind(R.id.book_recyclerview)
    DiscoverRecyclerView bookRecyclerview;
    /**
     * Backing list handed to the adapter; created fresh in initUI.
     */
    ArrayList dataList;
    DiscoverBookAdapter bookAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_book,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        dataList = new ArrayList();
        // A span count of 2 with horizontal orientation gives two rows that scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        bookRecyclerview.setLayoutManager(manager);
        bookAdapter = new DiscoverBookAdapter(this,dataList);
        // Shares the adapter with the base list class through its mAdapter field.
        mAdapter = bookAdapter;
        bookRecyclerview.setAdapter(bookAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData(true);
    }

    @Override
    protected BaseResponse parseData(String data) {
        Gson gson = Global.getGson();
        return gson.fromJson(data,BookListResponse.class);
    }

    @Override
    protected String cacheKey() {
        // Differs from the user section's key, so the two sections keep separate cached data.
        return "discover_book";
    }

    private void loadData(final boolean isNew){
        new RequestServerTask<BookListResponse>(BookListResponse.class) {
            @Override
            protected String requestServer() {
                Map<String,Object> params = new HashMap<String,Object>();
                // Always page 1 with 20 items, so every load, including a refresh, fetches the
                // same first page.
                params.put("page", 1);
                params.put("pageSize", 20);
                return HttpUtil.post("http://api.test.example/book/getLatest", params);
            }

            @Override
            protected void onSuccess(BookListResponse result) {
                bindData(result,isNew);
                // The user section posts the same action, so the parent can tell the two
                // completions apart only by counting them.
                EventBus.getDefault().post(new Intent("me.syririx.action_discover_refresh"));
            }
        }.start();
    }

    @Override
    protected void addDataToList(BaseResponse response, boolean isNew) {
        BookListResponse resp = (BookListResponse) response;
        // A new load clears the adapter first, so a refresh replaces the books instead of adding a
        // second copy.
        if(isNew)
            bookAdapter.clear();
        bookAdapter.append(resp.data.books);
    }

    /**
     * This section has no empty placeholder and no paging, so these three base hooks do nothing.
     */
    @Override
    protected void showEmptyView() {

    }

    @Override
    protected void hideEmptyView() {

    }

    @Override
    protected void setHasMore(boolean hasMore) {

    }

    @Override
    public void refresh() {
        loadData(true);
    }
}
