/*
 * Lists the users that a given user follows or is followed by, with a follow button on each row
 * whose label and action depend on `follow_status`. The constructor compares the list owner with
 * the logged-in user once, and that flag decides whether followed users can be unfollowed from
 * this list. Button taps post follow or unfollow requests to the same endpoint, update the
 * entity's status and redraw the whole list. Tapping a row opens `NewUserCenterActivity` for that
 * user. `append` adds further pages to the end of the shared list.
 */
package me.syririx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.NewUserCenterActivity;
import me.syririx.bean.UserInfoEntity;
import me.syririx.db.PersistenceUtils;
import me.syririx.holder.BaseViewHolder;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.FollowResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.ViewHolder> {
    /**
     * Id of the user whose follow list is shown.
     */
    private String mUserId;
    private String mCurrentLoginUserId;
    /**
     * True when the list belongs to the logged-in user; it is computed once in the constructor and
     * not recomputed.
     */
    private boolean mIsCurrentLoginUser;

    private List<UserInfoEntity> mDataList;

    private Context mContext;

    public FollowListAdapter(Context mContext, List<UserInfoEntity> dataList, String userId) {
        this.mContext = mContext;
        this.mDataList = dataList;
        this.mUserId = userId;
        // `PersistenceUtils.getUserId()` must return a non-null value here, since `equals` is
        // called on its result.
        mIsCurrentLoginUser = PersistenceUtils.getUserId().equals(mUserId);
        mCurrentLoginUserId = PersistenceUtils.getUserId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_follow, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener branches below mirror the three-way `follow_status` check in
        // `ViewHolder.bind`, so a new status must be handled in both places.
        holder.bind(position);

        final UserInfoEntity entity = mDataList.get(position);

        // A followed user can be unfollowed only from the logged-in user's own list; elsewhere the
        // button shows a label but does nothing.
        if (Constants.STATUS_FOLLOWED == entity.follow_status) {//已关注
            if (mIsCurrentLoginUser) {
                holder.mOperateLayout.setOnClickListener(mIsCurrentLoginUser ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reqCancelFollow(position, entity);
                    }
                } : null);
            } else {
                holder.mOperateLayout.setOnClickListener(null);
            }
        } else if (entity.follow_status == Constants.STATUS_UNFOLLOW) {
            holder.mOperateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reqFollow(entity);
                }
            });
        } else {
            holder.mOperateLayout.setOnClickListener(null);
        }

        // The button is hidden on the row of the logged-in user; `INVISIBLE` keeps its space, so
        // rows stay aligned. `user_id` is turned into a string to compare with the stored id.
        holder.mOperateLayout.setVisibility(mCurrentLoginUserId.equals(String.valueOf(entity.user_id)) ? View.INVISIBLE : View.VISIBLE);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewUserCenterActivity.class);

                NewUserCenterActivity.initArguments(intent, entity, true);

                mContext.startActivity(intent);
            }
        });
    }

    //添加关注
    private void reqFollow(final UserInfoEntity entity) {
        // Sends the target user id with `follow_type` "add"; unfollowing uses the same endpoint
        // with "del".
        RequestParams params = new RequestParams();
        params.addFormDataPart("to_user_id", entity.user_id);
        params.addFormDataPart("follow_type", "add");
        HttpRequest.post("http://api.notes.example/member/operate_follow", params, new HttpCallback<FollowResp>(mContext) {
            @Override
            public void onRespSuccess(FollowResp data) {
                // The new status comes from the server response; the whole list is redrawn because
                // this request does not track the row position.
                entity.follow_status = data.follow_status;
                notifyDataSetChanged();

                //不是当前登录用户的列表时，发送关注事件
                if (!mIsCurrentLoginUser) {
                    // The event is an `Intent` carrying the updated entity, posted on the default
                    // `EventBus` for whatever subscribes to it.
                    Intent intent = new Intent("me.syririx.addfollow");
                    intent.putExtra("me.syririx.argument.user_info", entity);
                    EventBus.getDefault().post(intent);
                }
            }

            @Override
            public void onRespFailure(FollowResp failureResp) {

            }
        });
    }


    //取消关注
    private void reqCancelFollow(final int position, final UserInfoEntity entity) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("to_user_id", entity.user_id);
        params.addFormDataPart("follow_type", "del");
        HttpRequest.post("http://api.notes.example/member/operate_follow", params, new HttpCallback<BaseResp>(mContext) {
            @Override
            public void onRespSuccess(BaseResp data) {
                // Here the status is set locally to `STATUS_UNFOLLOW` instead of being read from
                // the response.
                entity.follow_status = Constants.STATUS_UNFOLLOW;

                //我关注的列表，取消关注后，删除当前item
                if (mIsCurrentLoginUser) {
                    // Removes the entity by object identity or `equals`, not by position, so
                    // earlier removals cannot make it drop the wrong row.
                    mDataList.remove(entity);
                }

                // A full refresh also rebinds every row, so the positions captured in the click
                // listeners match the shortened list.
                notifyDataSetChanged();
            }

            @Override
            public void onRespFailure(BaseResp failureResp) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Appending 20 users to a list of 20 reports the insertion of positions 20 through 39; input
     * that `Utils.isNullForList` flags is ignored.
     */
    public void append(List<UserInfoEntity> list) {
        if (!Utils.isNullForList(list)) {
            int oldSize = mDataList.size();
            mDataList.addAll(list);
            notifyItemRangeInserted(oldSize, list.size());
        }
    }


    /**
     * Inner class, so it reads the adapter's list, context and login flag directly.
     */
    public class ViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_username)
        TextView mUsernameTv;
        @Bind(R.id.iv_avatar)
        ImageView mAvatarIv;
        @Bind(R.id.item)
        View item;
        @Bind(R.id.ll_operate)
        LinearLayout mOperateLayout;
        @Bind(R.id.iv_operate_icon)
        ImageView mOperateIconIv;
        @Bind(R.id.tv_operate_text)
        TextView mOperateTextTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            UserInfoEntity entity = mDataList.get(position);

            mUsernameTv.setText(entity == null ? null : entity.username);

            // Followed users show "cancel follow" on the owner's list and "followed" elsewhere;
            // unfollowed users show a follow prompt; any other status gets a third label, color
            // and icon.
            if (Constants.STATUS_FOLLOWED == entity.follow_status) {
                if (mIsCurrentLoginUser) {
                    mOperateTextTv.setText(R.string.cancel_follow);
                    mOperateTextTv.setTextColor(mContext.getResources().getColor(R.color.gray_cancel_follow));
                    mOperateIconIv.setImageResource(R.drawable.ic_unfollow);
                } else {
                    mOperateTextTv.setText(R.string.followed);
                    mOperateTextTv.setTextColor(mContext.getResources().getColor(R.color.gray_cancel_follow));
                    mOperateIconIv.setImageResource(R.drawable.ic_followed);
                }
            } else if (entity.follow_status == Constants.STATUS_UNFOLLOW) {
                mOperateTextTv.setText(R.string.follow_ta);
                mOperateTextTv.setTextColor(mContext.getResources().getColor(R.color.red_tab_text));
                mOperateIconIv.setImageResource(R.drawable.ic_follow_add);
            } else {
                mOperateTextTv.setText(R.string.xianghu_guanzhu);
                mOperateTextTv.setTextColor(mContext.getResources().getColor(R.color.blue_uname));
                mOperateIconIv.setImageResource(R.drawable.ic_huxiangguanzhu);
            }

            //load image
            if (null != entity && !TextUtils.isEmpty(entity.avatar)) {
                // A fixed query suffix is appended to the avatar URL before loading. The target is
                // overridden so that the loaded bitmap is shown as a circle.
                Glide.with(mContext).load(entity.avatar + "?imageView2/2/w/100/q/85/webp").asBitmap().centerCrop().placeholder(R.drawable.ic_def_avatar).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(mAvatarIv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass first sets the plain bitmap, and the circular drawable
                        // then replaces it.
                        super.setResource(resource);

                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mAvatarIv.setImageDrawable(circularBitmapDrawable);
                    }
                });

            } else {//default image
                // With no avatar, the default drawable goes through the same circular path, so it
                // looks like a loaded avatar.
                Glide.with(mContext).load(R.drawable.ic_def_avatar).asBitmap().centerCrop().placeholder(R.drawable.ic_def_avatar).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(mAvatarIv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);

                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mAvatarIv.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }
}
