/*
 * Hosts the discover screen: a title bar, links to the full book and author lists, and two child
 * sections for books and users, added into their containers as child fragments. A pull-down
 * gesture calls refresh, which asks both children to reload and arms a two-second fallback that
 * closes the refresh header. Each child posts the same refresh-done event when its load succeeds.
 * onEventMainThread counts these events in completeCount, so the header closes once both children
 * have answered.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import me.syririx.R;
import me.syririx.activities.BookListActivity;
import me.syririx.ui.activity.UserListActivity;
import me.syririx.utils.LogUtils;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.more_books)
    TextView moreBooks;
    @Bind(R.id.more_authors)
    TextView moreAuthors;
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.ptr_refresh)
    PtrClassicFrameLayout ptrRefresh;
    private DiscoverBookFragment bookFragment;
    private DiscoverUserFragment userFragment;

    /**
     * Number of refresh-done events seen since the last reset; it is set back to 0 when a refresh
     * starts or when a count closes the header.
     */
    int completeCount = 0;

    /**
     * Pending fallback from the latest refresh, kept so that the next refresh can cancel it before
     * posting a new one.
     */
    private Runnable refreshCloser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover,container,false);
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
        setRefresh();
        moreAuthors.setOnClickListener(this);
        moreBooks.setOnClickListener(this);
        backInToolbar.setVisibility(View.GONE);
        titleTextView.setText(getString(R.string.discover));
        initList();
    }

    private void setRefresh(){
        ptrRefresh.setResistance(4.2f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        // Keeps sideways swipes, such as scrolling the horizontal lists, from starting a pull.
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Leaves the decision to the library's default check of whether the content can be
                // pulled down.
                boolean canbePullDown =  PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
                return canbePullDown;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }
        });
    }
    private void initList(){
        bookFragment = new DiscoverBookFragment();
        userFragment = new DiscoverUserFragment();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The parent keeps both child references, so onRefresh can reach the children directly.
        transaction.add(R.id.book_container,bookFragment);
        transaction.add(R.id.user_container,userFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more_books:
                Intent intent = new Intent(getActivity(), BookListActivity.class);
                startActivity(intent);
                break;
            case R.id.more_authors:
                Intent intent1 = new Intent(getActivity(), UserListActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        completeCount = 0;
        ptrRefresh.removeCallbacks(refreshCloser);
        // Closes the header after 2 * 1000 = 2000 ms even if a child never reports back. The null
        // check covers the case where the view was unbound in the meantime.
        ptrRefresh.postDelayed(refreshCloser = new Runnable() {
            @Override
            public void run() {
                if(ptrRefresh!=null&&ptrRefresh.isRefreshing())
                    ptrRefresh.refreshComplete();
            }
        },2*1000);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The children are created in initList, so until then these references are null and are
        // skipped.
        if(bookFragment!=null)
            bookFragment.refresh();
        if(userFragment!=null)
            userFragment.refresh();
    }

    @Override
    public void onEventMainThread(Intent intent) {
        if(intent.getAction().equals("me.syririx.action_discover_refresh")){
            // Trace with both children present: the first event sets the count to 1, which matches
            // neither branch. The second sets it to 2, which closes the header if it is refreshing
            // and resets the count.
            completeCount++;
            LogUtils.kLog().e("count "+completeCount);
            // with one child missing a single response finishes the refresh, otherwise both must answer
            if(completeCount%2==1&&(bookFragment==null||userFragment==null)){
                if(ptrRefresh.isRefreshing()) {
                    ptrRefresh.refreshComplete();
                    completeCount = 0;
                }
            }
            else if(completeCount%2==0&&ptrRefresh.isRefreshing()) {
                ptrRefresh.refreshComplete();
                completeCount = 0;
            }


        }
    }
}
