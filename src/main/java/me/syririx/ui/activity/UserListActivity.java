/*
 * Hosts the recommended-user list. After binding, it titles the toolbar and adds a
 * UserListFragment to the container, and the left icon finishes the screen.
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
import me.syririx.ui.fragment.UserListFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.widget.statusbar.StatusBarUtils;

public class UserListActivity extends BaseSwipeActivity {

  @BindView(R.id.tv_toolbar_title)
  TextView mToolbarTitleTv;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_container_toolbar);
    ButterKnife.bind(this);
    // This sets the title and adds the list fragment. It uses the bound title view, so it has to
    // follow ButterKnife.bind.
    initViews();
  }

  /**
   * Starts the screen with no extras, and the fragment is likewise created without arguments.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, UserListActivity.class);
    context.startActivity(starter);
  }

  private void initViews() {
    mToolbarTitleTv.setText(R.string.user_recommend);
    FragmentTransactions.addFragment(getSupportFragmentManager(), UserListFragment.newInstance(), R.id.fragment_container);
  }

  @Override
  public void setTransparentStatusBar() {
    // The base transparent setup runs first, then the bar is switched to the white style.
    super.setTransparentStatusBar();
    StatusBarUtils.setWhiteStatusBar(this);
  }

  @OnClick(R.id.iv_left)
  public void onClick() {
    finish();
  }
}
