/*
 * Lists users in a RecyclerView, each with an avatar, name, excerpt and fan counts and a follow
 * toggle. The adapter holds the users in one list and mirrors each change with a RecyclerView
 * notify call, and the ItemListView Object methods cast and forward to the typed ones. A tap on
 * the button sends a follow or unfollow request for the bound user. On success, the response's
 * status is written back into that UserInfo, the button is redrawn if the row still shows that
 * user, and an ActionEvent carrying the user id and new status is posted on the default EventBus.
 * setUserFollowStatus hands a status from outside to FeedStateUpdater.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.filter.FeedStateUpdater;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.common.App;
import me.syririx.contract.EventLogger;
import me.syririx.contract.ItemListView;
import me.syririx.model.BaseModel;
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows users with a follow button. Of the EventLogger hooks, only setUserFollowStatus does anything,
 * which is to sync follow status across the list.
 */
public class DiscoverUserAdapter extends RecyclerView.Adapter implements ItemListView, EventLogger {

  private ArrayList<UserInfo> users = new ArrayList<>();

  @Override public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Object item) {
    insert(position, (UserInfo) item);
  }

  @Override public void add(@NonNull Object item) {
    add((UserInfo) item);
  }

  @Override public Object get(int position) {
    return getUser(position);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_discover_user, parent,
            false);
    return new ViewHolder(view);
  }

  public void bindItem(ViewHolder holder, int position) {
    holder.bind(users.get(position));
  }

  @Override public int getItemCount() {
    return users.size();
  }

  /**
   * Skips a user that equals one already in the list; otherwise appends it and notifies one row at
   * the old size.
   */
  public void add(@NonNull UserInfo item) {
    int start = users.size();
    if (!users.contains(item)) {
      users.add(item);
      notifyItemRangeInserted(start, 1);
    }
  }

  /**
   * No duplicate check; position must be within 0 to the current size.
   */
  public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, UserInfo item) {
    users.add(position, item);
    notifyItemRangeInserted(position, 1);
  }

  @Override public void addAll(@NonNull List items) {
    int start = users.size();
    users.addAll(items);
    notifyItemRangeInserted(start, items.size());
  }

  @Override public void clear() {
    this.users.clear();
    notifyDataSetChanged();
  }

  @Override public void removeAt(int position) {
    if (users.size() > 0) {
      users.remove(position);
      notifyItemRemoved(position);
    }
  }

  public UserInfo getUser(int position) {
    return users.get(position);
  }


  /**
   * userInfo is the user from the last bind and is what a click acts on; context is the row's own
   * context and must be a BaseSwipeActivity for the request dialog cast to succeed.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_avatar) ImageView mAvatarIv;
    @BindView(R.id.tv_user_name) TextView mUserNameTv;
    @BindView(R.id.tv_excerpt_num) TextView mExcerptNumTv;
    @BindView(R.id.tv_fans_num) TextView mFansNumTv;
    @BindView(R.id.btn_subscribe) Button mSubscribeBtn;

    private UserInfo     userInfo;
    private Context      context;
    private ImageOptions options = new ImageOptions();

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      context = itemView.getContext();
      options.setErrorRes(R.drawable.ic_placeholder_avatar_big)
             .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
    }

    public void bind(UserInfo item) {
      userInfo = item;
      ImageLoader.loadWithTransform(context, mAvatarIv, item.avatar, options);
      mUserNameTv.setText(item.username);
      // The label and number are joined with no separator added here; for example, count_excerpt
      // 12 shows the excerpt label followed by 12.
      mExcerptNumTv.setText(context.getString(R.string.excerpt) + item.count_excerpt);
      mFansNumTv.setText(context.getString(R.string.fans) + item.fans_count);

      updateSubscribeButton(item);
    }
    @OnClick(R.id.btn_subscribe) void clickSubscribe(){
      // Guards against a click before any bind.
      if(userInfo == null){
        ToastUtils.showShortToast(R.string.user_not_found);
        return;
      }
      // Status 0 sends a follow; any other value, such as 1 or 2, sends an unfollow.
      if(userInfo.follow_status == 0){
        followUser(userInfo.user_id);
      }else{
        unfollowUser(userInfo.user_id);
      }
    }

    private void followUser(String userId) {
      HttpParams params = new HttpParams();
      // The request is the same in both directions; follow_type add or del picks which one.
      params.put("to_user_id", userId);
      params.put("follow_type", "add");
      // The holder may be rebound to another user before the reply arrives, so the clicked user is
      // captured now and compared by identity later.
      final UserInfo clicked = userInfo;
      // Tagged with the context so requests can be cancelled by that tag.
      OkGo.post(Urls.OPERATE_SUBSCRIBE).tag(context).params(params)
          .execute(new DialogJsonCallback((BaseSwipeActivity) context) {
            @Override public void onSuccess(Object o) {
              onFollowResponse((HttpResponse) o);
            }

            public void onFollowResponse(HttpResponse<BaseModel> response) {
              // The response's status is stored on the clicked user even if the row has moved on,
              // so the list data stays current.
              clicked.follow_status = response.follow_status;
              if (clicked == userInfo) {
                updateSubscribeButton(clicked);
              }

              Bundle bundle = new Bundle();
              bundle.putString("arg.userid", clicked.user_id);
              bundle.putInt("arg.status", response.follow_status);
              ActionEvent event = new ActionEvent("action_update_subscribe_status", bundle);
              // Listeners for action_update_subscribe_status receive the user id and status under
              // arg.userid and arg.status.
              EventBus.getDefault().post(event);
            }
          });
    }

    private void unfollowUser(String userId) {
      HttpParams params = new HttpParams();
      params.put("to_user_id", userId);
      params.put("follow_type", "del");
      // Captured for the same reason as in followUser: the holder may show another user by the
      // time the reply comes back.
      final UserInfo clicked = userInfo;
      OkGo.post(Urls.OPERATE_SUBSCRIBE).tag(context).params(params)
          .execute(new DialogJsonCallback((BaseSwipeActivity) context) {
            @Override public void onSuccess(Object o) {
              onFollowResponse((HttpResponse) o);
            }

            public void onFollowResponse(HttpResponse<BaseModel> response) {
              clicked.follow_status = response.follow_status;
              if (clicked == userInfo) {
                updateSubscribeButton(clicked);
              }

              Bundle bundle = new Bundle();
              bundle.putString("arg.userid", clicked.user_id);
              bundle.putInt("arg.status", response.follow_status);
              ActionEvent event = new ActionEvent("action_update_subscribe_status", bundle);
              EventBus.getDefault().post(event);
            }
          });
    }
    /**
     * Statuses 1 and 2 both render as subscribed; 0, any other value or a null item render the
     * subscribe style.
     */
    private void updateSubscribeButton(UserInfo item) {
      if (item != null && item.follow_status == 1) {
        mSubscribeBtn.setText(R.string.subscribed);
        mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
        mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
      } else if (item != null && item.follow_status == 2) {
        mSubscribeBtn.setText(R.string.subscribed);
        mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
        mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
      } else {
        mSubscribeBtn.setText(R.string.subscribe);
        mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_primary));
        mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_unsubscribe);
      }
    }
  }

  @Override
  public void setUserFollowStatus(String userId, int status) {
    // Redraws every row only when FeedStateUpdater reports that it changed a user in this list.
    if(FeedStateUpdater.setUserFollowStatus(userId, status, users)){
      notifyDataSetChanged();
    }
  }

  @Override
  public void setExcerptCommentNum(String excerptId, int commentNum) {

  }

  @Override
  public void setBookCommentNum(String commentId, int commentNum) {

  }

  @Override
  public void setExcerptZan(String excerptId, boolean isZan, int zanNum) {

  }

  @Override
  public void setBookCommentZan(String commentId, boolean isZan, int zanNum) {

  }
}
