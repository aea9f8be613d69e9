/*
 * Hosts a FineExcerptListFragment in an otherwise empty container layout with a white status bar;
 * start launches it with no extras.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.ui.fragment.FineExcerptListFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * 精华摘抄
 */
public class FineExcerptListActivity extends BaseSwipeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, FineExcerptListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_container);
        ButterKnife.bind(this);
        FragmentTransactions.addFragment(getSupportFragmentManager(), FineExcerptListFragment.newInstance(), R.id.fragment_container);
    }

    /**
     * Applies the base transparent status bar first and then switches it to the white style.
     */
    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }
}
