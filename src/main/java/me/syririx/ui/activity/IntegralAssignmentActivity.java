/*
 * Opens a screen that posts one credit request on start or on reload, then fills a header
 * controller and a two-column grid from the reply. onCreate binds the views, then initViews builds
 * the list, header and footer, and only after that is loadCredits called, because its callback
 * writes into mAdapter and mViewController. The network check picks state 2 with a request, or
 * state 4 without one. The state layout calls onViewCreated back, so the reload button can repeat
 * that same check.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.viewcontroller.IntegralViewController;
import me.syririx.model.IntegralItem;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.IntegralAssignmentAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.LoadMoreSpanSizeLookup;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows the user's credit items in a two-column grid. State views report back through
 * onViewCreated(view, state), registered in initViews.
 */
public class IntegralAssignmentActivity extends BaseSwipeActivity implements OnStateViewCreatedListener {

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;
    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;

    /**
     * Created in initViews, it receives only the items whose key is not "overall".
     */
    private IntegralAssignmentAdapter mAdapter;
    /**
     * Bound to the inflated header, it receives the full item list, including any "overall" item.
     */
    private IntegralViewController mViewController;

    public static void start(Context context) {

        context.startActivity(new Intent(context, IntegralAssignmentActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_assignment);
        // Fills the @BindView fields, which initViews dereferences, so it must come first.
        ButterKnife.bind(this);
        initViews();
        // Connectivity is checked once here. Without it no request is sent, and the layout stays
        // in state 4 until the reload button is used.
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadCredits();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }


    @OnClick(R.id.toolbar_left)
    void click(View view) {
        onBackPressed();
    }

    @Override
    public void onViewCreated(View view, int state) {

        switch (state) {
            case 3:
            case 4:
                // Only states 3 and 4 get a reload hook, and it is wired again each time such a
                // state view is created.
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Repeats the onCreate choice: state 2 plus a new request when connected,
                        // otherwise state 4 again.
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            loadCredits();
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

    private void initViews() {

        mToolbarTitleTv.setText(R.string.integral_assignment);
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new IntegralAssignmentAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasLoadMore(false);

        layoutManager.setSpanSizeLookup(new LoadMoreSpanSizeLookup((LoadMoreAdapter) mRecyclerView.getAdapter(), layoutManager.getSpanCount()));

        // Inflating with the recycler as parent but attachToRoot false gives the views its layout
        // params without attaching them; addHeaderView and addFooterView place them instead.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_integral, mRecyclerView, false);
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer_integral, mRecyclerView, false);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.addFooterView(footerView);

        mViewController = new IntegralViewController(this);
        // The header is handed over before any data arrives, so setData in the callback has a view
        // to fill.
        mViewController.setView(headerView);
    }

    private void loadCredits() {

        // The params are empty, so the post carries no fields of its own.
        HttpParams params = new HttpParams();
        OkGo.post(Urls.GET_USER_CREDIT)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The callback delivers an untyped object, which is cast to a response
                        // holding a list of credit items.
                        onCreditsLoaded((HttpResponse<List<IntegralItem>>) response);
                    }

                    public void onCreditsLoaded(HttpResponse<List<IntegralItem>> response) {

                        // A null reply and an empty data list both end in state 3, and the grid is
                        // left untouched.
                        if (response == null || ListUtils.isListEmpty(response.data)) {
                            mMultiStateLayout.setState(3);
                            return;
                        }

                        mMultiStateLayout.setState(0);
                        mViewController.setData(response.data);

                        // Example: data [overall, a, b] gives the header all three items and the
                        // grid only a and b.
                        List<IntegralItem> list = new ArrayList<>();
                        for (IntegralItem item : response.data) {
                            if (!"overall".equals(item.key)) {
                                list.add(item);
                            }
                        }
                        mAdapter.addAll(list);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request lands in the same state 3 as an empty reply, so one
                        // reload button covers both cases.
                        mMultiStateLayout.setState(3);
                    }
                });
    }

}
