/*
 * Shows popular users as one sideways-scrolling row in the discover screen. It mirrors the book
 * section: the first load starts once the view exists, the response passes through the base list's
 * bindData, and a refresh-done event is posted for the parent fragment to count. The base class
 * calls back into parseData, cacheKey and addDataToList.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.adapter.DiscoverUserAdapter;
import me.syririx.model.UserListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.widget.DiscoverRecyclerView;

public class DiscoverUserFragment extends BaseListFragment {
    @Bind(R.id.hotauthor_recyclerview)
    DiscoverRecyclerView userRecyclerView;

    /**
     * Backing list given to the adapter in initUI.
     */
    ArrayList dataList ;
    DiscoverUserAdapter userAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_user, container, false);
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
        // A single horizontal row, unlike the two-row grid of the book section.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userRecyclerView.setLayoutManager(manager);
        userAdapter = new DiscoverUserAdapter(this,dataList);
        // Shares the adapter with the base list class through its mAdapter field.
        mAdapter = userAdapter;
        userRecyclerView.setAdapter(userAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData(true);
    }

    @Override
    protected BaseResponse parseData(String data) {
        Gson gson = Global.getGson();
        return gson.fromJson(data,UserListResponse.class);
    }

    @Override
    protected String cacheKey() {
        // Kept apart from the book section's key so the cached lists do not mix.
        return "discover_user";
    }

    private void loadData(final boolean isNew){
        new RequestServerTask<UserListResponse>(UserListResponse.class) {
            @Override
            protected String requestServer() {
                // A GET with no parameters, so each load asks for the same list.
                return HttpUtil.get("http://api.test.example/user/getHotUsers", null);
            }

            @Override
            protected void onSuccess(UserListResponse result) {
                bindData(result,isNew);
                // Uses the same action string as the book section; the parent counts these events
                // to know when both loads are done.
                EventBus.getDefault().post(new Intent("me.syririx.action_discover_refresh"));
            }
        }.start();
    }

    @Override
    protected void addDataToList(BaseResponse response, boolean isNew) {
        UserListResponse resp = (UserListResponse) response;
        // A new load clears the adapter first, so a refresh replaces the users instead of
        // appending duplicates.
        if(isNew)
            userAdapter.clear();
        // Appends the whole data field, not a nested member as the book response does.
        userAdapter.append(resp.data);
    }

    /**
     * Like the book section, this one has no empty placeholder and no paging, so these hooks do
     * nothing.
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
