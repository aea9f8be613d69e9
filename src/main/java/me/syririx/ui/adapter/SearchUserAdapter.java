/*
 * Shows user search results from one list, users, through the same ItemListView operations as the
 * book adapters, and lets each row follow or unfollow its user. A row's ViewHolder reads the
 * logged-in user id once when it is created and renders the user's counts and current book in
 * bind. On a subscribe tap it sends add or del depending on follow_status. On success it writes
 * the returned status into the UserInfo, restyles the button and posts
 * action_update_subscribe_status. Changes arriving from outside come in through
 * setUserFollowStatus.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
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
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ImageUrls;
import me.syririx.util.NumberFormatter;
import me.syririx.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * User search results. Besides the list contract shared with the book adapters, it takes
 * follow-status updates through setUserFollowStatus. The other EventLogger callbacks do nothing here.
 */
public class SearchUserAdapter extends RecyclerView.Adapter implements ItemListView, EventLogger {

    /**
     * Rows and their follow_status live here; the holders and setUserFollowStatus both change
     * these same UserInfo objects.
     */
    private ArrayList<UserInfo> users = new ArrayList<>();

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Object item) {
        insertUser(position, (UserInfo) item);
    }

    @Override
    public void add(@NonNull Object item) {
        addUser((UserInfo) item);
    }

    @Override
    public Object get(int index) {
        return getUser(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user, parent, false));
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * A user already present by equals is skipped with no notify, e.g. with five users a new one
     * is announced at (5, 1).
     */
    public void addUser(@NonNull UserInfo item) {
        int positionStart = users.size();
        if (!users.contains(item)) {
            users.add(item);
            notifyItemRangeInserted(positionStart, 1);
        }
    }

    /**
     * No duplicate check, and a position above the size throws IndexOutOfBoundsException.
     */
    public void insertUser(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, UserInfo item) {
        users.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Appends a page without de-duplicating, e.g. 10 existing and 10 new users announce range (10,
     * 10).
     */
    @Override
    public void addAll(@NonNull List items) {
        int positionStart = users.size();
        users.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    @Override
    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the empty list is guarded; a position at or past the size still throws.
     */
    @Override
    public void removeAt(int position) {
        if (users.size() > 0) {
            users.remove(position);
            notifyItemRemoved(position);
        }
    }

    public UserInfo getUser(int position) {
        return users.get(position);
    }

    /**
     * Static, so the holder touches only its own UserInfo, never the adapter's list. Follow
     * changes it makes therefore send no notify calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView mAvatarIv;

        @BindView(R.id.tv_excerpt_num)
        TextView mExcerptNumTv;

        @BindView(R.id.btn_subscribe)
        Button mSubscribeBtn;

        @BindView(R.id.tv_username)
        TextView mUsernameTv;

        @BindView(R.id.tv_now_reading)
        TextView mNowReadingTv;

        @BindView(R.id.tv_fans_num)
        TextView mFansNumTv;

        private Context context;
        private UserInfo userInfo;
        private ImageOptions imageOptions = new ImageOptions();
        /**
         * Read from UserPrefs once in the constructor, so holders that already exist do not see a
         * later login change.
         */
        private String loginUserId;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            imageOptions.setErrorRes(R.drawable.ic_placeholder_avatar_big)
                    .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
            loginUserId = Treasure.get(App.getInstance(), UserPrefs.class).getUserId();

        }

        public void bind(UserInfo user) {
            this.userInfo = user;
            // The avatar URL goes through ImageUrls.getLargeImageUrl and loadWithTransform. The
            // same avatar drawable serves as both placeholder and error image.
            ImageLoader.loadWithTransform(context, mAvatarIv, ImageUrls.getLargeImageUrl(user.avatar), imageOptions);
            mUsernameTv.setText(user.username);
            // Each count shows the label string followed directly by formatThousands of the
            // number.
            mExcerptNumTv.setText(App.getInstance().getString(R.string.excerpt)+ NumberFormatter.formatThousands(user.count_excerpt));
            mFansNumTv.setText(App.getInstance().getString(R.string.fans) + NumberFormatter.formatThousands(user.fans_count));
            // An empty or null read_book_name shows the no-book string; otherwise the name is
            // formatted into count_reading_now.
            mNowReadingTv.setText(TextUtils.isEmpty(user.read_book_name) ? App.getInstance().getString(R.string.no_have_reading_book)
                    : String.format(App.getInstance().getString(R.string.count_reading_now), user.read_book_name));
            // The button is hidden only on the logged-in user's own row, and every row shows it
            // when there is no login id. For example, login id "u1" hides it for user_id "u1" and
            // shows it for "u2".
            mSubscribeBtn.setVisibility(TextUtils.isEmpty(loginUserId) ? View.VISIBLE : (loginUserId.equals(userInfo.user_id) ? View.GONE : View.VISIBLE));
            // Styling follows the bound user's stored status, so a recycled row does not keep the
            // previous user's button.
            updateSubscribeButton(user.follow_status);

        }

        @OnClick(R.id.btn_subscribe)
        void clickSubscribe() {

            // Covers a tap that arrives before any bind has set userInfo.
            if (userInfo == null) {
                ToastUtils.showShortToast(R.string.user_not_found);
                return;
            }

            // Only status 0 counts as not followed; 1, 2 or any other value sends an unfollow.
            if (userInfo.follow_status == 0) {
                follow(userInfo.user_id);
            } else {
                unfollow(userInfo.user_id);
            }

        }

        /**
         * Posts to_user_id and follow_type "add". context must be a BaseSwipeActivity for the
         * callback, or the cast throws ClassCastException.
         */
        private void follow(final String userId) {
            HttpParams params = new HttpParams();
            params.put("to_user_id", userId);
            params.put("follow_type", "add");

            OkGo.post(Urls.OPERATE_SUBSCRIBE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                        @Override
                        public void onSuccess(HttpResponse<BaseModel> model) {
                            handleResponse(model);
                        }

                        // The server's follow_status decides the new state, not the requested
                        // action; a returned 2, for example, shows subscribed_both. The posted
                        // event carries the user id and that same status.
                        public void handleResponse(HttpResponse<BaseModel> response) {
                            userInfo.follow_status = response.follow_status;
                            updateSubscribeButton(userInfo.follow_status);

                            Bundle args = new Bundle();
                            args.putString("arg.userid", userId);
                            args.putInt("arg.status", response.follow_status);
                            ActionEvent event = new ActionEvent(
                                    "action_update_subscribe_status",
                                    args);
                            EventBus.getDefault().post(event);
                        }
                    });
        }

        /**
         * Same request and handling as follow, but with follow_type "del".
         */
        private void unfollow(final String userId) {
            HttpParams params = new HttpParams();
            params.put("to_user_id", userId);
            params.put("follow_type", "del");

            OkGo.post(Urls.OPERATE_SUBSCRIBE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                        @Override
                        public void onSuccess(HttpResponse<BaseModel> model) {
                            handleResponse(model);
                        }

                        public void handleResponse(HttpResponse<BaseModel> response) {
                            userInfo.follow_status = response.follow_status;
                            updateSubscribeButton(userInfo.follow_status);

                            Bundle args = new Bundle();
                            args.putString("arg.userid", userId);
                            args.putInt("arg.status", response.follow_status);
                            ActionEvent event = new ActionEvent(
                                    "action_update_subscribe_status",
                                    args);
                            EventBus.getDefault().post(event);
                        }
                    });
        }

        /**
         * 1 and 2 each get their own text, color and background. Every other value, 0 included,
         * gets the plain subscribe look.
         */
        private void updateSubscribeButton(int status) {
            if (status == 1) {
                mSubscribeBtn.setText(R.string.subscribed);
                mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
                mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
            } else if (status == 2) {
                mSubscribeBtn.setText(R.string.subscribed_both);
                mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.colorAccent));
                mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed_both);
            } else {
                mSubscribeBtn.setText(R.string.subscribe);
                mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_primary));
                mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_unsubscribe);
            }
        }

    }

    /**
     * Hands the id, the status and this adapter's users to FeedStateUpdater. Only when it returns
     * true does a full notifyDataSetChanged rebind the rows.
     */
    @Override
    public void setUserFollowStatus(String userId, int status) {
        boolean hasUpdated = FeedStateUpdater.setUserFollowStatus(userId, status, users);
        if (hasUpdated) {
            notifyDataSetChanged();
        }
    }

    /**
     * Left empty, as are the three methods below. Only setUserFollowStatus affects this adapter.
     */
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
