/*
 * Hosts the discover tab: a toolbar showing the app name, a calendar icon on the left, a search
 * icon on the right, and a ViewPager of DiscoverPagerAdapter pages tied to a ZoomTabLayout. The
 * left toolbar area opens DailyCardListActivity and the right one opens SearchActivity.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.ui.activity.DailyCardListActivity;
import me.syririx.ui.activity.SearchActivity;
import me.syririx.ui.adapter.DiscoverPagerAdapter;
import me.syririx.widget.zoomtablayout.ZoomTabLayout;

public class DiscoverFragment extends BaseFragment {
    @BindView(R.id.tab_layout) ZoomTabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;
    @BindView(R.id.iv_left) ImageView mDailyIv;
    @BindView(R.id.iv_right) ImageView mSearchIv;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mToolbarTitleTv.setText(R.string.app_name);
        mDailyIv.setImageResource(R.drawable.ic_calendar);
        mSearchIv.setImageResource(R.drawable.ic_search);
        mSearchIv.setVisibility(View.VISIBLE);
        // The adapter gets this fragment's child fragment manager, not the activity's.
        DiscoverPagerAdapter adapter = new DiscoverPagerAdapter(getActivity(), getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps up to 3 pages on each side of the current one. For example, on page 0, pages 1 to
        // 3 stay alive.
        mViewPager.setOffscreenPageLimit(3);
        // Runs after setAdapter, so the tab layout is linked to a pager that already has its
        // pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Clicks are bound to the toolbar_left and toolbar_right containers, not to the iv_left and
     * iv_right icons bound above.
     */
    @OnClick({R.id.toolbar_left, R.id.toolbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                DailyCardListActivity.start(getActivity());
                break;
            case R.id.toolbar_right:
                SearchActivity.start(getActivity());
                break;
        }
    }
}
