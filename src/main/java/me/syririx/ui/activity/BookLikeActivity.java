/*
 * Lists hot-reading books under tags fetched from the server, one pager built from the returned
 * tag list. onCreate sets the title, registers for state-view creation and, if connected, switches
 * the layout to state 2 and requests the tags, otherwise state 4. A null response, empty list or
 * request error puts the layout in state 3; a non-empty list switches to state 0 and builds the
 * pager. The reload button on the state 3 and 4 views repeats the same connectivity check and
 * request.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.BookLikePagerAdapter;
import me.syririx.util.ListUtils;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

public class BookLikeActivity extends BaseSwipeActivity implements OnStateViewCreatedListener {

    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;
    @BindView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;

    /**
     * Takes no extras; the screen needs only the tag request.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BookLikeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_like);
        ButterKnife.bind(this);

        mToolbarTitleTv.setText(R.string.hot_reading);
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadTags();
        } else mMultiStateLayout.setState(4);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    /**
     * Delegates to onBackPressed so the toolbar arrow and the back key share the same handling.
     */
    @OnClick(R.id.toolbar_left)
    void back() {
        onBackPressed();
    }

    /**
     * Called when the layout creates a state view, so the reload listener is wired on each newly
     * created view; other states get no listener.
     */
    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            case 3:
            case 4:
                // error and no-network views both offer a reload button
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            loadTags();
                        } else mMultiStateLayout.setState(4);
                    }
                });
        }
    }

    /**
     * Posts with empty params and tags the request with this activity so it can be cancelled by
     * tag.
     */
    private void loadTags() {
        HttpParams params = new HttpParams();
        OkGo.post(Urls.GET_MENU_TAGS).tag(this).params(params).execute(new JsonCallback<HttpResponse<List<String>>>() {
            @Override
            public void onSuccess(HttpResponse<List<String>> response) {
                if (response == null || ListUtils.isListEmpty(response.data)) {
                    mMultiStateLayout.setState(3);
                    return;
                }
                mMultiStateLayout.setState(0);
                BookLikePagerAdapter adapter = new BookLikePagerAdapter(
                        BookLikeActivity.this, getSupportFragmentManager(), response.data);
                mViewPager.setAdapter(adapter);
                // Keeps up to three pages on each side of the current tag alive.
                mViewPager.setOffscreenPageLimit(3);
                mTabLayout.setViewPager(mViewPager);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mMultiStateLayout.setState(3);
            }
        });
    }
}
