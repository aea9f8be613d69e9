/*
 * Hosts a CameraFragment that works on a DoExcerpt and an integer origin taken from the launching
 * Intent, with origin defaulting to 0. onCreate reads the extras before making the fragment, so
 * the fragment is built with them. After recreation the restored fragment is found by container id
 * instead. Later intents replace the excerpt and push it into the live fragment, activity results
 * are passed on to it, and a publish-complete action event closes the activity.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Book;
import me.syririx.model.DoExcerpt;
import me.syririx.ui.fragment.CameraFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.util.LoginUtils;

/**
 * 相机Activity
 */
public class CameraActivity extends BaseSwipeActivity {

  private DoExcerpt excerpt;
  private int origin;
  /**
   * Null until onCreate; after recreation it refers to the restored fragment, not a new one.
   */
  private CameraFragment fragment;

  /**
   * Always passes a non-null DoExcerpt, so this entry point never reaches the login branch in
   * readExtras.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, CameraActivity.class);
    intent.putExtra("arg.model", new DoExcerpt());
    context.startActivity(intent);
  }

  public static void startWithBook(Context context, Book curBook) {
    startWithExcerpt(context, new DoExcerpt(curBook));
  }

  public static void startWithExcerpt(Context context, DoExcerpt excerpt) {
    // Passing 0 gives the same origin as a launch with no "arg.origin" extra.
    CameraActivity.startWithExcerptAndOrigin(context, excerpt, 0);
  }

  public static void startWithExcerptAndOrigin(Context context, DoExcerpt excerpt, int origin) {
    Intent intent = new Intent(context, CameraActivity.class);
    intent.putExtra("arg.model", excerpt);
    intent.putExtra("arg.origin", origin);
    context.startActivity(intent);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    this.excerpt = (DoExcerpt) intent.getSerializableExtra("arg.model");
    // The new origin is stored here, but only the excerpt is pushed into an existing fragment.
    this.origin = intent.getIntExtra("arg.origin", 0);
    if (fragment != null) {
      fragment.setExcerpt(excerpt);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera);
    ButterKnife.bind(this);
    setSwipeBackEnable(false);
    // Must run before the fragment is created, since newInstance takes the excerpt and origin read
    // here.
    readExtras();

    // The fragment manager restores the fragment on recreation; looking it up avoids stacking a
    // second copy in the container.
    if (savedInstanceState != null) {
      fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
    if (fragment == null) {
      fragment = CameraFragment.newInstance(excerpt, origin);
      FragmentTransactions.addFragment(getSupportFragmentManager(), fragment, R.id.fragment_container);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (fragment != null) {
      // Results reach the fragment through this activity, so the fragment sees them only when this
      // forwarding runs.
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void setTransparentStatusBar() {
    // Alpha 0 makes the status bar fully see-through over the camera layout.
    StatusBarUtil.setTranslucent(this, 0);
  }

  // 读取 intent 参数; 没有摘录时, 已登录则新建, 否则跳转登录
  private void readExtras() {
    excerpt = (DoExcerpt) getIntent().getSerializableExtra("arg.model");
    origin = getIntent().getIntExtra("arg.origin", 0);
    if (excerpt == null) {
      if (LoginUtils.isLoggedIn()) {
        excerpt = new DoExcerpt();
      } else {
        LoginActivity.start(this, true);
        finish();
      }
    }
  }

  @Override
  public void onEvent(ActionEvent event) {
    super.onEvent(event);
    // The action string must match the one posted when an excerpt is published.
    if ("action_excerpt_publish_complete".equals(event.getAction())) {
      finish();
    }
  }
}
