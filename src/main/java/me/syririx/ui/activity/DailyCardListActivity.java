/*
 * Shows the daily card list screen. It inflates a layout with a toolbar and a fragment container,
 * sets the toolbar title, and adds a DailyCardListFragment into that container to do the listing.
 * The toolbar's left button closes the screen.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.ui.fragment.DailyCardListFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.widget.statusbar.StatusBarUtils;

public class DailyCardListActivity extends BaseSwipeActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DailyCardListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_toolbar);
        // Binding has to come after setContentView so the toolbar title view exists when initView
        // writes to mToolbarTitleTv.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mToolbarTitleTv.setText(R.string.daily_title);
        // The fragment goes into R.id.fragment_container, which the activity_container_toolbar
        // layout provides.
        FragmentTransactions.addFragment(getSupportFragmentManager(), DailyCardListFragment.newInstance(), R.id.fragment_container);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        // The base status bar setup runs first, and StatusBarUtils then applies its white status
        // bar on top of it.
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @OnClick(R.id.toolbar_left)
    public void onClick() {
        finish();
    }
}
