/*
 * Shows MinePagerAdapter pages in a ViewPager, with a SlidingTabLayout tab strip kept in step with
 * the pager and a toolbar button that goes back.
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

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.ui.adapter.MinePagerAdapter;
import me.syririx.widget.statusbar.StatusBarUtils;

public class AllMineContentActivity extends BaseSwipeActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf);
        ButterKnife.bind(this);
        initViews();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AllMineContentActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        mToolbarTitleTv.setText(R.string.all_data);

        // The adapter is given this activity and the support fragment manager, which manages the
        // fragment pages.
        mViewPager.setAdapter(new MinePagerAdapter(this, getSupportFragmentManager()));
        // A limit of 3 keeps up to three pages on each side of the current one alive, so switching
        // within that range does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        // This must follow setAdapter, because the tab layout builds its tabs from the pager's
        // adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @OnClick(R.id.toolbar_left)
    public void onClick(View view) {
        onBackPressed();
    }
}
