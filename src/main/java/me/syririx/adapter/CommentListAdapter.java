/*
 * A RecyclerView adapter that shows a list of comments. onCreateViewHolder inflates item_comment,
 * and onBindViewHolder fills the row through ViewHolder.bind, sets the divider and spacer for the
 * last row, and attaches click listeners. append, remove and clear change the shared dataList and
 * then send the matching notify call. Row clicks and clicks on a reply target are passed to an
 * optional OnCommentClickListener, and row clicks reach it only when the user is logged in.
 */
package me.syririx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.NewLoginActivity;
import me.syririx.activities.NewUserCenterActivity;
import me.syririx.bean.CommentEntity;
import me.syririx.bean.UserInfoEntity;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.clickabletextview.ClickableTextView;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, and append, remove and clear change it
     * in place. Any other change to it needs its own notify call.
     */
    private List<CommentEntity> dataList;
    private Context mContext;

    /**
     * The context is used for Glide loads, string and color lookups, and for starting activities.
     */
    public CommentListAdapter(Context context, List<CommentEntity> list) {
        dataList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentEntity comment = dataList.get(position);
        holder.bind(comment);
        // Only the last row hides its divider and shows the bottom spacer. The divider is
        // INVISIBLE rather than GONE so it still takes up its space. Because this depends on the
        // list size, rows must be rebound when the last position changes.
        holder.divider.setVisibility(position == (dataList.size() - 1) ? View.INVISIBLE : View.VISIBLE);
        holder.last_space_view.setVisibility(position == (dataList.size() - 1) ? View.VISIBLE : View.GONE);
        bindListener(holder, position, comment);
    }

    private void bindListener(final ViewHolder holder, final int position, final CommentEntity comment) {
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first. When the user is logged out it posts the login
                // request and the listener is not called. The index comes from indexOf at click
                // time, because the bound position goes stale after rows are removed or inserted.
                if (handleLoginClick() && mOnCommentClickListener != null) {
                    mOnCommentClickListener.onClick(v, dataList.indexOf(comment), comment);
                }
            }
        });

        holder.tv_uname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the author name opens the user center for comment.user_info directly,
                // with no login check and without going through the listener.
                Intent intent = new Intent(mContext, NewUserCenterActivity.class);
                NewUserCenterActivity.initArguments(intent, comment.user_info, true);
                mContext.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_create_time)
        TextView tv_create_time;
        @Bind(R.id.iv_avatar)
        ImageView iv_avatar;
        @Bind(R.id.tv_uname)
        TextView tv_uname;
        @Bind(R.id.tv_comment_content)
        ClickableTextView tv_comment_content;
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.item)
        View item;
        @Bind(R.id.last_space_view)
        View last_space_view;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every view gets a value on each call, including cleared or default values, because
         * recycled holders still show the previous row's content.
         */
        public void bind(final CommentEntity comment) {
            if (comment.user_info != null && !TextUtils.isEmpty(comment.user_info.avatar)) {
                // A fixed query suffix is appended to the avatar URL. The image loads as a bitmap,
                // is center-cropped, and is then turned into a circle.
                Glide.with(mContext)
                        .load(comment.user_info.avatar + "?imageView2/2/w/100/q/85/webp")
                        .asBitmap().centerCrop()
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(iv_avatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // super shows the plain bitmap first, and it is then replaced by a
                                // circular RoundedBitmapDrawable built from the same bitmap.
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                iv_avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                // With no user_info or an empty avatar, the bundled default avatar is shown as the
                // same kind of circle.
                Glide.with(mContext).load(Integer.valueOf(R.drawable.ic_def_avatar)).asBitmap().centerCrop().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(iv_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
            if (comment.user_info != null && !TextUtils.isEmpty(comment.user_info.username)) {
                tv_uname.setText(comment.user_info.username);
            } else {
                tv_uname.setText(null);
            }
            tv_create_time.setText(Utils.getFormatTime(comment.created_at));
            final UserInfoEntity to_user_info = comment.to_user_info;
            // Reply formatting is used only when there is a named target who is not the author. A
            // comment with no target, or one addressed to the author's own user_id, shows its
            // plain content.
            if (to_user_info != null && !TextUtils.isEmpty(to_user_info.username)) {
                if (comment.user_info != null && comment.to_user_info != null &&
                        comment.user_info.user_id == comment.to_user_info.user_id) {
                    tv_comment_content.setText(comment.content);

                } else {
                    String string = mContext.getString(R.string.reply) + " " + to_user_info.username + ": " + comment.content;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
                    // The name span starts after the first space, so the reply string must contain
                    // no space of its own. Example: the text "Reply" with username "bob" gives
                    // "Reply bob: hi". indexOf(" ") is 5, so the span covers 6 to 9, which is
                    // "bob".
                    int userNameStart = string.indexOf(" ") + 1;
                    int userNameEnd = string.indexOf(" ") + 1 + (to_user_info.username == null ? 0 : to_user_info.username.length());
                    // The clickable name is drawn in blue_uname with no underline. A tap sends the
                    // target's UserInfoEntity to onClickToUserInfo, with no login check.
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.blue_uname));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            if (mOnCommentClickListener != null)
                                mOnCommentClickListener.onClickToUserInfo(to_user_info);
                        }
                    }, userNameStart, userNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_uname)),
                            userNameStart, userNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv_comment_content.setText(spannableStringBuilder);
                    // ClickableSpan only receives taps when a link movement method is set on the
                    // TextView.
                    tv_comment_content.setMovementMethod(ClickableTextView.LocalLinkMovementMethod.getInstance());
                }

            } else {
                tv_comment_content.setText(comment.content);
            }
        }
    }

    public void append(List<CommentEntity> list) {
        // A null or empty list returns early, so no notification is sent.
        if (Utils.isNullForList(list)) return;
        // The old size is the index of the first new row. Example: with 10 rows, appending 5
        // inserts rows 10 to 14 and refreshes row 9.
        int start = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
        // The old last row loses its trailing spacer and shows its divider again.
        if (start > 0) notifyItemChanged(start - 1);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * This may be null until the setter is called. Every use checks for null first.
     */
    private OnCommentClickListener mOnCommentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.mOnCommentClickListener = onCommentClickListener;
    }

    public interface OnCommentClickListener {
        public void onClick(View view, int position, CommentEntity comment);

        public void onClickToUserInfo(UserInfoEntity userInfo);
    }

    public void remove(int position) {
        // Only the empty case is guarded. A position outside 0 to size minus 1 is passed on to
        // List.remove.
        if (dataList.size() > 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The size is read before clear, because afterwards it would be 0 and the removal range
        // would be empty.
        int length = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, length);//这样才有动画删除效果
    }

    /**
     * Returns true when logged in. Otherwise it posts an Intent for NewLoginActivity with the
     * login action on the default EventBus instead of starting the activity here, and returns
     * false.
     */
    private boolean handleLoginClick() {
        if (PersistenceUtils.isLogin()) {
            return true;
        } else {
            Intent intent  = new Intent(mContext, NewLoginActivity.class);
            intent.setAction("me.syririx.action_go_login");
            EventBus.getDefault().post(intent);
            return false;
        }
    }
}
