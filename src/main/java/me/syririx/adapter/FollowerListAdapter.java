/*
 * Shows a list of users as RecyclerView rows, each with a name, a round avatar and a follow button
 * whose look depends on the entity's follow_status. onBindViewHolder first has the holder draw the
 * row from mDataList, then wires the clicks. On an unfollowed row, a tap on the button posts a
 * follow request once Utils.checkLogin passes; the reply overwrites the entity's status and
 * redraws the list. A tap on the row opens NewUserCenterActivity for that user. mDataList is the
 * caller's own list, not a copy, and append grows it in place.
 */
package me.syririx.adapter;

import android.app.Activity;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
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

public class FollowerListAdapter extends RecyclerView.Adapter<FollowerListAdapter.ViewHolder>{

    /**
     * Must be an Activity, because the follow click casts it for Utils.checkLogin; it also
     * supplies resources, Glide and startActivity.
     */
    private Context mContext;
    private List<UserInfoEntity> mDataList;

    /**
     * Read once in the constructor, so a later login change is not seen; bind compares it with
     * each row's user_id to hide the button on the user's own row.
     */
    private String mCurrentLoginUserId;

    public FollowerListAdapter(Context context, List<UserInfoEntity> dataList){
        this.mContext = context;
        this.mDataList = dataList;
        this.mCurrentLoginUserId = PersistenceUtils.getUserId();
    }

    @Override
    public FollowerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_follow, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FollowerListAdapter.ViewHolder holder, int position) {
        // The views are drawn before the listeners are set; both read the same entity at position.
        holder.bind(position);

        final UserInfoEntity entity = mDataList.get(position);

        // Every branch sets the button listener, even to null, because a recycled holder would
        // otherwise keep the follow listener of the row it showed before.
        if(Constants.STATUS_FOLLOWED == entity.follow_status){
            holder.mOperateLayout.setOnClickListener(null);
        }else if(entity.follow_status == Constants.STATUS_UNFOLLOW){
            holder.mOperateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mContext is cast to Activity here; when the login check fails, no request is
                    // sent.
                    if(Utils.checkLogin((Activity) mContext)){
                        reqFollow(entity);
                    }
                }
            });
        }else{
            holder.mOperateLayout.setOnClickListener(null);
        }


        // The row listener is replaced on each bind so that it always carries the current entity.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开他人的用户中心界面
                Intent intent = new Intent(mContext, NewUserCenterActivity.class);
                NewUserCenterActivity.initArguments(intent, entity, true);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 取消关注状态时发起的关注请求
     * @param entity
     */
    private void reqFollow(final UserInfoEntity entity){
        // Sends to_user_id and follow_type "add" as form fields. On success the entity takes
        // whatever follow_status the server returns, and notifyDataSetChanged redraws every row; a
        // failed response changes nothing.
        RequestParams params = new RequestParams();
        params.addFormDataPart("to_user_id", entity.user_id);
        params.addFormDataPart("follow_type", "add");
        cn.finalteam.okhttpfinal.HttpRequest.post("http://api.app.example/member/operate_follow", params, new HttpCallback<FollowResp>(mContext) {
            @Override
            public void onRespSuccess(FollowResp resp) {
                entity.follow_status = resp.follow_status;
                notifyDataSetChanged();
            }

            @Override
            public void onRespFailure(FollowResp resp) {

            }
        });
    }

    /**
     * 已关注取消关注的请求
     * @param entity
     */
    private void reqCancelFollow(final UserInfoEntity entity){
        // Sends the same request with follow_type "del". On success the status is set locally to
        // STATUS_UNFOLLOW rather than taken from the reply, and every row is redrawn.
        RequestParams params = new RequestParams();
        params.addFormDataPart("to_user_id", entity.user_id);
        params.addFormDataPart("follow_type", "del");
        cn.finalteam.okhttpfinal.HttpRequest.post("http://api.app.example/member/operate_follow", params, new HttpCallback<BaseResp>(mContext) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                entity.follow_status = Constants.STATUS_UNFOLLOW;
                notifyDataSetChanged();
            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Adds rows after the current last one and notifies only the inserted range; for example, 20
     * rows plus 10 gives notifyItemRangeInserted(20, 10). A list that Utils.isNullForList flags is
     * ignored.
     */
    public void append(List<UserInfoEntity> dataList){
        if(!Utils.isNullForList(dataList)){
            int startIndex = mDataList.size();
            mDataList.addAll(dataList);
            notifyItemRangeInserted(startIndex, dataList.size());
        }
    }

    public class ViewHolder extends BaseViewHolder{

        @Bind(R.id.iv_avatar) ImageView mAvatarIv;
        @Bind(R.id.tv_username) TextView mUsernameTv;
        @Bind(R.id.item) View item;
        @Bind(R.id.ll_operate) LinearLayout mOperateLayout;
        @Bind(R.id.iv_operate_icon) ImageView mOperateIconIv;
        @Bind(R.id.tv_operate_text) TextView mOperateTextTv;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position){
            final UserInfoEntity entity = mDataList.get(position);
            mUsernameTv.setText(entity == null ? null : entity.username);

            // Three cases: STATUS_FOLLOWED, STATUS_UNFOLLOW, and any other value, which falls to
            // the last branch.
            if(Constants.STATUS_FOLLOWED == entity.follow_status){
                // 已关注
                mOperateTextTv.setText(R.string.followed);
                mOperateTextTv.setTextColor(mContext.getResources().getColor(R.color.gray_cancel_follow));
                mOperateIconIv.setImageResource(R.drawable.ic_followed);
            }else if(entity.follow_status == Constants.STATUS_UNFOLLOW){
                // 关注
                mOperateTextTv.setText(R.string.follow_ta);
                mOperateTextTv.setTextColor(mContext.getResources().getColor(R.color.red_tab_text));
                mOperateIconIv.setImageResource(R.drawable.ic_follow_add);
            }else {
                // 相互关注
                mOperateTextTv.setText(R.string.xianghu_guanzhu);
                mOperateTextTv.setTextColor(mContext.getResources().getColor(R.color.blue_uname));
                mOperateIconIv.setImageResource(R.drawable.ic_huxiangguanzhu);
            }

            // user_id is turned into text with String.valueOf before the comparison. INVISIBLE
            // rather than GONE keeps the button's space on the user's own row.
            mOperateLayout.setVisibility(mCurrentLoginUserId.equals(String.valueOf(entity.user_id))
            ? View.INVISIBLE : View.VISIBLE);

            // When there is an avatar URL, a fixed query suffix is appended before loading;
            // otherwise the default avatar drawable itself is loaded, so both paths get the same
            // circular crop.
            if(entity != null && !TextUtils.isEmpty(entity.avatar)){
                Glide.with(mContext)
                        .load(entity.avatar + "?imageView2/2/w/100/q/85/webp")
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.ic_def_avatar)
                        .into(new BitmapImageViewTarget(mAvatarIv){
                            @Override
                            protected void setResource(Bitmap resource) {
                                // super.setResource sets the plain bitmap first; it is then
                                // replaced by a circular RoundedBitmapDrawable made from the same
                                // bitmap.
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mAvatarIv.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }else{
                Glide.with(mContext)
                        .load(Integer.valueOf(R.drawable.ic_def_avatar))
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.ic_def_avatar)
                        .into(new BitmapImageViewTarget(mAvatarIv){
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mAvatarIv.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        }

    }

}
