/*
 * Shows a list of excerpts in a RecyclerView and keeps each row in step with praise, comment and
 * follow changes. The adapter owns the list. Its editing methods change the list and send the
 * matching insert, remove or full-change notice. The state setters pass the whole list to
 * FeedStateUpdater and redraw everything only when it reports a match. Each ViewHolder fills its
 * row from one Excerpt in bind, opens other screens when tapped, and posts praise and follow
 * requests. On success it updates the bound Excerpt in place, redraws its own views and posts an
 * ActionEvent on the default EventBus.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.ConvertUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.filter.FeedStateUpdater;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.EventLogger;
import me.syririx.contract.ItemListView;
import me.syririx.model.BaseModel;
import me.syririx.model.Book;
import me.syririx.model.Excerpt;
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.activity.ShareExcerptActivity;
import me.syririx.ui.activity.UserActivity;
import me.syririx.util.DateFormatter;
import me.syririx.util.ImageUrls;
import me.syririx.util.LoginUtils;
import me.syririx.util.NumberFormatter;
import me.syririx.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the fine-excerpt list. It also acts as the EventLogger handed to every ViewHolder,
 * so follow changes made in one row come back through setUserFollowStatus and refresh every row.
 */
public class FineExcerptAdapter extends RecyclerView.Adapter<FineExcerptAdapter.ViewHolder> implements ItemListView<Excerpt>, EventLogger {
    /**
     * Every position passed to a notify call below is an index into this list, so the list and the
     * notices stay aligned only if changes go through these methods.
     */
    private ArrayList<Excerpt> excerpts = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the adapter itself as its EventLogger, and that is the path a
        // follow change in one row takes to reach the others.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fine_excerpt, parent, false), this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is used directly as an index into excerpts.
        holder.bind(excerpts.get(position));
    }

    @Override
    public int getItemCount() {
        return excerpts == null ? 0 : excerpts.size();
    }

    @Override
    public void add(@NonNull Excerpt excerpt) {
        // Duplicates are detected with contains, which means Excerpt.equals. A duplicate is
        // dropped and no notice is sent. positionStart is the old size; with 5 items, the new one
        // is announced at position 5.
        int positionStart = excerpts.size();
        if(!excerpts.contains(excerpt)) {
            excerpts.add(excerpt);
            notifyItemRangeInserted(positionStart, 1);
        }
    }

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int index, Excerpt excerpt) {
        excerpts.add(index, excerpt);
        notifyItemRangeInserted(index, 1);
    }

    @Override
    public void addAll(@NonNull List list) {
        // Unlike add, entries are not checked for duplicates. An empty list notifies a
        // range of zero items.
        int positionStart = excerpts.size();
        // Example: 3 existing items plus a list of 4 announces positions 3 through 6.
        excerpts.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    @Override
    public void clear() {
        // A full refresh, because every row disappears at once.
        excerpts.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int position) {
        // The size check only protects the empty case; position must still be below the size, or
        // ArrayList.remove throws.
        if(excerpts.size() > 0) {
            excerpts.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public Excerpt get(int position) {
        return getExcerpt(position);
    }

    public Excerpt getExcerpt(int position) {
        return excerpts.get(position);
    }

    @Override
    public void setExcerptCommentNum(String excerptId, int commentNum) {
        // FeedStateUpdater reports whether any excerpt with this id was changed. Only then is the
        // whole list redrawn, because no positions come back to redraw individual rows.
        if(FeedStateUpdater.setExcerptCommentNum(excerptId, commentNum, excerpts)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Has no effect here; setBookCommentNum below is also empty.
     */
    @Override
    public void setBookCommentZan(String commentId, boolean isZan, int zanNum) {

    }

    @Override
    public void setUserFollowStatus(String userId, int status) {
        // userId is passed by subscribeUser/unsubscribeUser. Every excerpt by that
        // user takes the new status, not just the tapped row.
        if(FeedStateUpdater.setExcerptUserFollowStatus(userId, status, excerpts)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setBookCommentNum(String commentId, int commentNum) {

    }

    @Override
    public void setExcerptZan(String excerptId, boolean isZan, int zanNum) {
        // Same pattern as setExcerptCommentNum, but for the zan flag and count.
        if(FeedStateUpdater.setExcerptZan(excerptId, isZan, zanNum, excerpts)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views, the Excerpt last passed to bind, and the signed-in user's id, which
     * is read once at construction. Click handlers and network callbacks read the excerpt field
     * when they run, so they act on whichever excerpt is bound at that moment.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.iv_content)
        ImageView mContentIv;
        @BindView(R.id.tv_note)
        TextView mNoteTv;
        @BindView(R.id.tv_book_name)
        TextView mBookNameTv;
        @BindView(R.id.tv_author)
        TextView mAuthorTv;
        @BindView(R.id.iv_avatar)
        ImageView mAvatarIv;
        @BindView(R.id.tv_username)
        TextView mUsernameTv;
        @BindView(R.id.tv_praise_num)
        TextView mPraiseNumTv;
        @BindView(R.id.iv_praise)
        ImageView mPraiseIv;
        @BindView(R.id.fl_praise)
        FrameLayout mPraiseFl;
        @BindView(R.id.tv_comment_num)
        TextView mCommentNumTv;
        @BindView(R.id.fl_comment)
        FrameLayout mCommentFl;
        @BindView(R.id.fl_share)
        FrameLayout mShareFl;
        @BindView(R.id.rl_book)
        RelativeLayout mBookRl;
        @BindView(R.id.iv_book)
        ImageView mBookIv;
        @BindView(R.id.tv_appraise)
        TextView mAppraiseTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.btn_subscribe)
        Button mSubscribeBtn;
        /**
         * The adapter, through which a follow change made in this row is applied to every row.
         */
        private EventLogger listener;
        private Context context;
        private Excerpt excerpt;
        /**
         * Compared in bind with the author's user_id to decide whether the follow button is shown.
         */
        private String currentUserId;

        private ImageOptions bookImageOptions = new ImageOptions();
        private ImageOptions avatarOptions = new ImageOptions();
        private ImageOptions excerptImageOptions = new ImageOptions();
        /**
         * Built once per holder and reused as the leading icon of every note, so bind does not
         * decode the bitmap again for each row.
         */
        private cn.iwgang.simplifyspan.unit.SpecialImageUnit commentIconSpan;

        public ViewHolder(View itemView, EventLogger listener) {
            super(itemView);
            // Has to run before anything touches the view fields. It creates the binding that
            // fills those fields and attaches the seven click listeners.
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
            this.listener = listener;
            // The icon bitmap is decoded from R.drawable.ic_say, and its two size values are
            // converted from dp to pixels for the current screen.
            commentIconSpan = new cn.iwgang.simplifyspan.unit.SpecialImageUnit(
                    itemView.getContext(),
                    BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.ic_say),
                    ConvertUtils.dp2px(10.0F),
                    ConvertUtils.dp2px(6.0F),
                    1
            );
            // Read through the application instance, not the row's context, and kept for the life
            // of this holder.
            currentUserId = Treasure.get(App.getInstance(), UserPrefs.class).getUserId();

            bookImageOptions.setErrorRes(R.drawable.ic_error_book_image_small);
            bookImageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image_small);
            avatarOptions.setErrorRes(R.drawable.ic_placeholder_avatar_big)
                    .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
            excerptImageOptions.setErrorRes(R.drawable.ic_placeholder_excerpt_image)
                    .setPlaceholderRes(R.drawable.ic_placeholder_excerpt_image);
        }

        public void bind(Excerpt excerpt) {
            this.excerpt = excerpt;
            mTimeTv.setText(DateFormatter.formatDateTime(excerpt.updated_at));

            // Type 0 means text: the text view is shown and the image hidden. Any other type shows
            // the screenshot instead. Both visibilities are set on every bind because a recycled
            // row keeps the state it had before.
            mContentTv.setVisibility(excerpt.type == 0 ? View.VISIBLE : View.GONE);
            mContentIv.setVisibility(excerpt.type == 0 ? View.GONE : View.VISIBLE);
            if(excerpt.type == 0) {
                mContentTv.setText(excerpt.content);
            } else {
                // A fixed query suffix is appended to the screenshot URL before loading.
                ImageLoader.load(context, mContentIv, excerpt.screenshot + "?imageView2/2/w/480/q/85/webp", excerptImageOptions);
            }
            // A null or empty note hides the line. Otherwise the line shows the icon, one space,
            // and then the note text.
            if(TextUtils.isEmpty(excerpt.note)) {
                mNoteTv.setVisibility(View.GONE);
            } else {
                mNoteTv.setVisibility(View.VISIBLE);
                cn.iwgang.simplifyspan.SimplifySpanBuild spanBuilder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
                spanBuilder.append(commentIconSpan);
                spanBuilder.append(" ");
                spanBuilder.append(excerpt.note);
                mNoteTv.setText(spanBuilder.build());
            }
            UserInfo userInfo = excerpt.user_info;
            // When user_info is null, the name is cleared and the loader receives a null URL in
            // place of an avatar address.
            mUsernameTv.setText(userInfo == null ? null : userInfo.username);
            ImageLoader.loadWithTransform(context, mAvatarIv, userInfo == null ? null : ImageUrls.getSmallImageUrl(userInfo.avatar), avatarOptions);

            Book bookInfo = excerpt.book_info;
            mBookNameTv.setText(bookInfo.title);
            mAuthorTv.setText(bookInfo.author);
            ImageLoader.load(context, mBookIv, bookInfo.image, bookImageOptions);
            mAppraiseTv.setText(excerpt.comment);
            // Hidden only when a user is signed in and is the author of the excerpt. An empty
            // currentUserId or a null user_info leaves the button visible.
            mSubscribeBtn.setVisibility(!TextUtils.isEmpty(currentUserId) && userInfo != null && currentUserId.equals(userInfo.user_id) ? View.GONE : View.VISIBLE);
            mCommentNumTv.setText(NumberFormatter.formatCount(excerpt.comment_num));
            mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));
            // is_zan 0 shows the unselected icon; any other value shows the selected one.
            mPraiseIv.setImageResource(excerpt.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
            // Drawn here from excerpt.follow_status, whereas clickSubscribe and the follow
            // callbacks read and write excerpt.user_info.follow_status.
            updateSubscribeButton(excerpt.follow_status);
        }

        @OnClick({R.id.tv_username, R.id.iv_avatar})
        void clickUsername() {
            // Passes user_info exactly as it is, including null.
            UserActivity.start(context, excerpt.user_info);
        }

        @OnClick({R.id.rl_book})
        void clickBook() {
            BookActivity.start(context, excerpt.book_info);
        }

        @OnClick(R.id.fl_share)
        void clickShare() {
            ShareExcerptActivity.start(context, excerpt);
        }

        @OnClick(R.id.fl_comment)
        void clickComment() {
            ExcerptActivity.start(context, excerpt, true);
        }

        @OnClick(R.id.fl_praise)
        void clickPraise() {
            // The request is chosen from the current is_zan. is_zan changes only in the success
            // callbacks, after the server replies.
            if (excerpt.is_zan == 0) {
                praise();
            } else {
                cancelPraise();
            }
        }

        @OnClick(R.id.btn_subscribe)
        void clickSubscribe() {
            // Returns without doing anything when LoginUtils reports no login.
            if (!LoginUtils.checkLogin()) {
                return;
            }
            if (excerpt.user_info == null) {
                ToastUtils.showShortToast(R.string.user_not_found);
                return;
            }
            // follow_status 0 sends a follow request. Any other value, including 2, sends an
            // unfollow request.
            if (excerpt.user_info.follow_status == 0) {
                subscribeUser(excerpt.user_info.id);
            } else {
                unsubscribeUser(excerpt.user_info.id);
            }
        }

        private void updateSubscribeButton(int followStatus) {
            // 1 and 2 produce the same subscribed text, color and background. Every other value, 0
            // included, produces the subscribe look.
            if (followStatus == 1) {
                mSubscribeBtn.setText(R.string.subscribed);
                mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
                mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
            } else if (followStatus == 2) {
                mSubscribeBtn.setText(R.string.subscribed);
                mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
                mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
            } else {
                mSubscribeBtn.setText(R.string.subscribe);
                mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_primary));
                mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_unsubscribe);
            }
        }

        private void subscribeUser(final String userId) {
            // Posts to_user_id with follow_type add, tagged with the context. The context has to
            // be a BaseSwipeActivity, or the cast for the callback throws. Only onSuccess is
            // overridden.
            HttpParams params = new HttpParams();
            params.put("to_user_id", userId);
            params.put("follow_type", "add");
            OkGo.post(Urls.OPERATE_SUBSCRIBE).tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {

                        @Override
                        public void onSuccess(HttpResponse<BaseModel> response) {
                            // Stores the status the server returns rather than a fixed value, and
                            // the button is drawn from that stored value.
                            excerpt.user_info.follow_status = response.follow_status;
                            // The own row is redrawn first. setUserFollowStatus then refreshes
                            // the other rows by the same user.
                            updateSubscribeButton(excerpt.user_info.follow_status);
                            if (listener != null) {
                                listener.setUserFollowStatus(userId, response.follow_status);
                            }
                            // EventBus subscribers receive the user id under arg.userid and the
                            // new status under arg.status.
                            Bundle bundle = new Bundle();
                            bundle.putString("arg.userid", userId);
                            bundle.putInt("arg.status", response.follow_status);
                            ActionEvent actionEvent = new ActionEvent("action_update_subscribe_status", bundle);
                            EventBus.getDefault().post(actionEvent);
                        }
                    });
        }

        private void unsubscribeUser(final String userId) {
            // Same as subscribeUser except that follow_type is del. The returned status, not a
            // fixed 0, decides how the button is drawn.
            HttpParams params = new HttpParams();
            params.put("to_user_id", userId);
            params.put("follow_type", "del");
            OkGo.post(Urls.OPERATE_SUBSCRIBE).tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {

                        @Override
                        public void onSuccess(HttpResponse<BaseModel> response) {
                            excerpt.user_info.follow_status = response.follow_status;
                            updateSubscribeButton(excerpt.user_info.follow_status);
                            if (listener != null) {
                                listener.setUserFollowStatus(userId, response.follow_status);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("arg.userid", userId);
                            bundle.putInt("arg.status", response.follow_status);
                            ActionEvent actionEvent = new ActionEvent("action_update_subscribe_status", bundle);
                            EventBus.getDefault().post(actionEvent);
                        }
                    });
        }

        //点赞
        private void praise() {
            HttpParams params = new HttpParams();
            // Sends the excerpt id with item set to excerpt; only the endpoint differs from
            // cancelPraise.
            params.put("id", excerpt.id);
            params.put("item", "excerpt");
            OkGo.post(Urls.PRAISE).tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {

                        @Override
                        public void onSuccess(HttpResponse<BaseModel> response) {
                            // The count and flag change locally once the request succeeds, not
                            // from fields in the response. Example: zan_num 9 becomes 10 and
                            // is_zan becomes 1.
                            excerpt.zan_num++;
                            excerpt.is_zan = 1;
                            mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));
                            // is_zan was just set to 1, so this picks the selected icon.
                            mPraiseIv.setImageResource(excerpt.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                            // Posts action_update_praise with arg.type 0, the excerpt id under
                            // arg.niubiid, arg.bol true and the new count under arg.num.
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 0);
                            bundle.putString("arg.niubiid", excerpt.id);
                            bundle.putBoolean("arg.bol", true);
                            bundle.putInt("arg.num", excerpt.zan_num);
                            ActionEvent actionEvent = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(actionEvent);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }

        //取消点赞
        private void cancelPraise() {
            HttpParams params = new HttpParams();
            params.put("id", excerpt.id);
            params.put("item", "excerpt");
            OkGo.post(Urls.CANCEL_PRAISE).tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {

                        @Override
                        public void onSuccess(HttpResponse<BaseModel> response) {

                            // Example: zan_num 10 becomes 9, and is_zan 0 then picks the
                            // unselected icon.
                            excerpt.zan_num--;
                            excerpt.is_zan = 0;
                            mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));
                            mPraiseIv.setImageResource(excerpt.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 0);
                            bundle.putString("arg.niubiid", excerpt.id);
                            // arg.bol false is the only flag that distinguishes this event from
                            // the one praise posts.
                            bundle.putBoolean("arg.bol", false);
                            bundle.putInt("arg.num", excerpt.zan_num);
                            ActionEvent actionEvent = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(actionEvent);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Only defers to the parent, so a failed cancel leaves the praise
                            // shown as it was.
                            super.onError(call, response, e);
                        }
                    });
        }

    }

}
