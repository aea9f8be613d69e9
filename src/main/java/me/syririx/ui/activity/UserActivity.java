/*
 * Shows another user's profile: name, large avatar, fan and following counts, a tabbed pager of
 * that user's content, and a subscribe button. The UserInfo arrives through the intent and is read
 * before the views are set up. loadUserExt then fetches the counts and follow status and reveals
 * the count row. Follow and unfollow share one endpoint. On success, each stores the returned
 * status in user, restyles the button and broadcasts an ActionEvent with the user id and status,
 * which onEvent uses to restyle matching profiles.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.BaseModel;
import me.syririx.model.UserExt;
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.TaPagerAdapter;
import me.syririx.util.ImageUrls;
import me.syririx.util.LoginUtils;
import me.syririx.util.NumberFormatter;
import me.syririx.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UserActivity extends BaseSwipeActivity {

  @BindView(R.id.iv_left)
  ImageView mLeftIv;
  @BindView(R.id.tv_toolbar_title)
  TextView mToolbarTitleTv;
  @BindView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.iv_avatar)
  ImageView mAvatarIv;
  @BindView(R.id.btn_subscribe)
  Button mSubscribeBtn;
  @BindView(R.id.tv_fans_num)
  TextView mFansNumTv;
  @BindView(R.id.tv_subscribe_num)
  TextView mSubscribeNumTv;
  @BindView(R.id.ll_user_ext)
  LinearLayout mUserExtLl;

  /**
   * The profile being viewed. Its follow_status is overwritten by each server reply and decides
   * whether a tap follows or unfollows.
   */
  private UserInfo user;

  public static void start(@NonNull final Context context, @NonNull final UserInfo userInfo) {
    Intent starter = new Intent(
        context,
        UserActivity.class);
    starter.putExtra("arg.model", userInfo);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user);
    ButterKnife.bind(this);
    // This reads the user from the intent. It must run before initViews and loadUserExt, which
    // both read user.
    readExtras();
    initViews();
    loadUserExt();
  }

  private void readExtras() {
    user = (UserInfo) getIntent().getSerializableExtra("arg.model");
  }

  private void initViews() {
    mLeftIv.setImageResource(R.drawable.ic_arrow_left_white);
    mToolbarTitleTv.setTextColor(Color.WHITE);
    // Tab content is keyed by the viewed user's id, and the tab strip is attached after the
    // adapter is set so it can read the pages.
    mViewPager.setAdapter(new TaPagerAdapter(
        this,
        getSupportFragmentManager(),
        user.user_id));
    mTabLayout.setViewPager(mViewPager);
    mToolbarTitleTv.setText(user.username);
    final ImageOptions imageOptions = new ImageOptions();
    imageOptions.setErrorRes(R.drawable.ic_placeholder_avatar_big).setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
    // The stored avatar value goes through getLargeImageUrl before loading, and one drawable
    // serves as both placeholder and error image.
    ImageLoader.loadWithTransform(this, mAvatarIv, ImageUrls.getLargeImageUrl(user.avatar), imageOptions);
    // When the logged-in id equals user.user_id, the profile is the viewer's own and the subscribe
    // button is hidden.
    if (LoginUtils.isLoggedIn() && user != null && LoginUtils.getUserId().equals(user.user_id)) {
      mSubscribeBtn.setVisibility(View.GONE);
    }
  }

  @Override
  public void onEvent(final ActionEvent event) {
    super.onEvent(event);
    final String action = event.getAction();
    // Only subscribe-status events with extras are handled, and only when their user id matches
    // this profile; events about other users are ignored.
    if ("action_update_subscribe_status".equals(action)) {
      final Bundle extras = event.getExtras();
      if (extras != null) {
        final String userId = extras.getString("arg.userid");
        // getInt returns 0 when "arg.status" is absent, which updateSubscribeButton renders as not
        // subscribed.
        final int status = extras.getInt("arg.status");
        if (user != null && !TextUtils.isEmpty(user.user_id) && user.user_id.equals(userId)) {
          updateSubscribeButton(status);
        }
      }
    }
  }

  @Override
  public void setTransparentStatusBar() {
    // The base status-bar setup is not called here. Instead, the bar is made translucent over the
    // header image, with alpha 0 and no offset view.
    com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
  }

  @OnClick(R.id.toolbar_left)
  public void onClick() {
    finish();
  }

  /**
   * Posts "add" for the given id. The follow_status at the reply's top level, not inside its data,
   * becomes the new follow_status.
   */
  private void followUser(final String userId) {
    final HttpParams politicParams = new HttpParams();
    politicParams.put("to_user_id", userId);
    politicParams.put("follow_type", "add");
    OkGo.post(Urls.OPERATE_SUBSCRIBE)
        .tag(this)
        .params(politicParams)
        .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
          @Override
          public void onSuccess(HttpResponse<BaseModel> response) {
            onFollowResult(response);
          }

          public void onFollowResult(final HttpResponse<BaseModel> response) {
            user.follow_status = response.follow_status;
            updateSubscribeButton(user.follow_status);
            final Bundle bundle = new Bundle();
            bundle.putString("arg.userid", userId);
            // The broadcast carries the server's status, so listeners see the same value this
            // screen just applied.
            bundle.putInt("arg.status", response.follow_status);
            final ActionEvent actionEvent = new ActionEvent("action_update_subscribe_status", bundle);
            EventBus.getDefault().post(actionEvent);
          }
        });
  }

  /**
   * Sends the same request as followUser but with follow_type "del"; its success path is
   * identical.
   */
  private void unfollowUser(final String userId) {
    final HttpParams politicParams = new HttpParams();
    politicParams.put("to_user_id", userId);
    politicParams.put("follow_type", "del");
    OkGo.post(Urls.OPERATE_SUBSCRIBE)
        .tag(this)
        .params(politicParams)
        .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
          @Override
          public void onSuccess(HttpResponse<BaseModel> response) {
            onUnfollowResult(response);
          }

          public void onUnfollowResult(final HttpResponse<BaseModel> response) {
            user.follow_status = response.follow_status;
            updateSubscribeButton(user.follow_status);
            final Bundle bundle = new Bundle();
            bundle.putString("arg.userid", userId);
            bundle.putInt("arg.status", response.follow_status);
            final ActionEvent actionEvent = new ActionEvent("action_update_subscribe_status", bundle);
            EventBus.getDefault().post(actionEvent);
          }
        });
  }

  private void updateSubscribeButton(final int status) {
    // Statuses 1 and 2 both render as subscribed; any other value, such as 0, shows the subscribe
    // style.
    if (status == 1) {
      mSubscribeBtn.setText(R.string.subscribed);
      mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unsubscribe_special));
      mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_unsubscribe_special);
    } else if (status == 2) {
      mSubscribeBtn.setText(R.string.subscribed);
      mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unsubscribe_special));
      mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_unsubscribe_special);
    } else {
      mSubscribeBtn.setText(R.string.subscribe);
      mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
      mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
    }
  }

  /**
   * Unlike the follow requests, this uses plain JsonCallback. On success it fills the counts, the
   * follow status and the count row in one pass.
   */
  private void loadUserExt() {
    final HttpParams httpParams = new HttpParams();
    httpParams.put("to_user_id", user.user_id);
    OkGo.post(Urls.GET_USER_EXT_INFO)
        .tag(this)
        .params(httpParams)
        .execute(new JsonCallback<HttpResponse<UserExt>>() {
          @Override
          public void onSuccess(HttpResponse<UserExt> response) {
            onUserExtLoaded(response);
          }

          public void onUserExtLoaded(final HttpResponse<UserExt> response) {
            mFansNumTv.setText(NumberFormatter.formatThousands(response.data.fans_num));
            mSubscribeNumTv.setText(NumberFormatter.formatThousands(response.data.follow_num));
            user.follow_status = response.data.follow_status;
            updateSubscribeButton(user.follow_status);
            // The count row becomes visible only here, after the counts are filled.
            mUserExtLl.setVisibility(View.VISIBLE);
            // This second own-profile check compares against the id stored in UserPrefs. It runs
            // after updateSubscribeButton, so the restyled button still ends up hidden on the
            // viewer's own profile.
            if (user != null && !TextUtils.isEmpty(user.user_id) && user.user_id.equals(Treasure.get(UserActivity.this, UserPrefs.class).getUserId())) {
              mSubscribeBtn.setVisibility(View.GONE);
            }
          }
        });
  }

  @OnClick({R.id.ll_fans, R.id.ll_subscribe_num, R.id.btn_subscribe})
  public void onViewClicked(View view) {
    // The fan and following rows open list screens for this user's id, and the subscribe button
    // toggles the follow state.
    switch (view.getId()) {
      case R.id.ll_fans:
        FansUserListActivity.start(this, user.user_id);
        break;
      case R.id.ll_subscribe_num:
        SubscribeUserListActivity.start(this, user.user_id);
        break;
      case R.id.btn_subscribe:
        if (user == null) {
          ToastUtils.showShortToast(R.string.user_not_found);
          break;
        }
        // Only status 0 follows; any other status, for example 1 or 2, sends an unfollow.
        if (user.follow_status == 0) {
          followUser(user.user_id);
          break;
        }
        unfollowUser(user.user_id);
        break;
      default:
        break;
    }
  }
}
