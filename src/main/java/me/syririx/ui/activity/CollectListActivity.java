/*
 * Shows the user's collect list: onCreate binds the layout, sets the toolbar title and places a
 * new CollectListFragment in the container, and the toolbar's left button acts as Back.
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
import me.syririx.ui.fragment.CollectListFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * 收藏列表
 */
public class CollectListActivity extends BaseSwipeActivity {

  @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;

  public static void start(Context context) {
    context.startActivity(new Intent(context, CollectListActivity.class));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_container_toolbar);
    ButterKnife.bind(this);
    // Runs after bind, since mToolbarTitleTv stays null until bind fills it.
    mToolbarTitleTv.setText(R.string.my_collect);
    // Replace rather than add, so each onCreate, including recreation, leaves exactly one fresh
    // list fragment.
    FragmentTransactions.replaceFragmentWithAnim(getSupportFragmentManager(), CollectListFragment.newInstance(), R.id.fragment_container);
  }

  @Override public void setTransparentStatusBar() {
    super.setTransparentStatusBar();
    // Applied after the base setup so the white style wins.
    StatusBarUtils.setWhiteStatusBar(this);
  }

  @OnClick(R.id.toolbar_left) public void onViewClicked() {
    onBackPressed();
  }

}
