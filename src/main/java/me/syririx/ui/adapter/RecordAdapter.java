/*
 * Shows a list of excerpts in a RecyclerView and lets each row act on its own excerpt. The adapter
 * owns one ArrayList of Excerpt. The ItemListView methods change that list and send the matching
 * RecyclerView notification, and the feed-state setters hand the list to FeedStateUpdater,
 * redrawing everything when it reports a change. Each ViewHolder copies one excerpt into its views
 * in bind and keeps a reference to it. Its click handlers use that reference to open user, book,
 * share or excerpt screens, and its praise toggle posts to the server, updates the same Excerpt
 * object in place and broadcasts an ActionEvent.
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
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.component.filter.FeedStateUpdater;
import me.syririx.contract.EventLogger;
import me.syririx.contract.ItemListView;
import me.syririx.util.DateFormatter;
import me.syririx.util.ImageUrls;
import me.syririx.util.NumberFormatter;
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

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts, and every holder it receives
 * must come from newViewHolder.
 */
public class RecordAdapter extends RecyclerView.Adapter implements ItemListView, EventLogger {
    /**
     * The only data store; every position given to the RecyclerView is an index into this list.
     */
    private ArrayList<Excerpt> excerpts = new ArrayList<>();

    /**
     * The Object parameter is cast to Excerpt, so any other type throws ClassCastException here.
     */
    @Override
    public void insert(@IntRange(from = 0) int position, Object excerpt) {
        insertExcerpt(position, (Excerpt) excerpt);
    }

    @Override
    public void add(@NonNull Object excerpt) {
        addExcerpt((Excerpt) excerpt);
    }

    @Override
    public Object get(int position) {
        return getExcerpt(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the row root gets layout params for it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_excerpt, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(excerpts.get(position));
    }

    @Override
    public int getItemCount() {
        return excerpts == null ? 0 : excerpts.size();
    }

    /**
     * contains uses Excerpt.equals to detect duplicates. start is taken before the add, so it
     * equals the new item's index: with 3 items the excerpt lands at 3 and
     * notifyItemRangeInserted(3, 1) is sent.
     */
    public void addExcerpt(@NonNull Excerpt excerpt) {
        int start = excerpts.size();
        // 过滤掉重复的
        if (!excerpts.contains(excerpt)) {
            excerpts.add(excerpt);
            notifyItemRangeInserted(start, 1);
        }
    }

    /**
     * Skips the duplicate check that addExcerpt applies; position must be between 0 and size, or
     * ArrayList throws IndexOutOfBoundsException before any notification.
     */
    public void insertExcerpt(@IntRange(from = 0) int position, Excerpt excerpt) {
        excerpts.add(position, excerpt);
        notifyItemRangeInserted(position, 1);
    }

    @Override
    public void addAll(@NonNull List excerpts) {
        int start = this.excerpts.size();
        this.excerpts.addAll(excerpts);
        notifyItemRangeInserted(start, excerpts.size());
    }

    @Override
    public void clear() {
        // A range notification would need the old size, so the whole list is redrawn instead.
        excerpts.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int position) {
        // The size check only skips an empty list; an out-of-range position on a non-empty list
        // still throws from ArrayList.remove.
        if (excerpts.size() > 0) {
            excerpts.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Excerpt getExcerpt(int position) {
        return excerpts.get(position);
    }

    @Override
    public void setUserFollowStatus(String userId, int status) {

    }

    @Override
    public void setExcerptCommentNum(String excerptId, int commentNum) {
        // The boolean from FeedStateUpdater decides whether anything is redrawn; false leaves all
        // rows as they are.
        if (FeedStateUpdater.setExcerptCommentNum(excerptId, commentNum, excerpts)) {
            notifyDataSetChanged();
        }

    }

    @Override
    public void setBookCommentNum(String commentId, int commentNum) {

    }

    @Override
    public void setExcerptZan(String excerptId, boolean isZan, int zanNum) {
        // Same pattern as the comment count: the list is passed in for FeedStateUpdater to edit,
        // and a true result triggers a full redraw.
        if (FeedStateUpdater.setExcerptZan(excerptId, isZan, zanNum, excerpts)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setBookCommentZan(String commentId, boolean isZan, int zanNum) {

    }

    /**
     * Holds the views of one row and the excerpt last bound to it; the fields are filled by the
     * ButterKnife binding in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.btn_subscribe)
        Button mSubscribeBtn;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.iv_secret)
        ImageView mSecretIv;

        /**
         * The row's context, used for image loading, for starting screens and as the network
         * request tag.
         */
        private Context context;
        /**
         * Built once per holder and reused as the leading icon of every note this holder shows.
         */
        private cn.iwgang.simplifyspan.unit.SpecialImageUnit prefixSpan;
        private ImageOptions bookImageOptions = new ImageOptions();
        private ImageOptions avatarImageOptions = new ImageOptions();
        private ImageOptions excerptImageOptions = new ImageOptions();

        /**
         * Set by bind and read by every click handler, so handlers always act on the excerpt
         * currently shown in the row.
         */
        private Excerpt excerpt;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before any field is used, as the next lines read mSubscribeBtn and the
            // other bound views.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // Hidden for every row; bind never shows it again.
            mSubscribeBtn.setVisibility(View.GONE);

            // Decodes the icon bitmap once per holder rather than on each bind.
            prefixSpan = new cn.iwgang.simplifyspan.unit.SpecialImageUnit(itemView.getContext(), BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.ic_say),
                    ConvertUtils.dp2px(10), ConvertUtils.dp2px(6), 1);

            bookImageOptions.setErrorRes(R.drawable.ic_error_book_image_small);
            bookImageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image_small);

            avatarImageOptions.setErrorRes(R.drawable.ic_placeholder_avatar_big)
                    .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);

            excerptImageOptions.setErrorRes(R.drawable.ic_placeholder_excerpt_image)
                    .setPlaceholderRes(R.drawable.ic_placeholder_excerpt_image);
        }

        public void bind(Excerpt excerpt) {
            this.excerpt = excerpt;

            // Only a publish_state of "save" shows the secret icon; null or any other value hides
            // it.
            mSecretIv.setVisibility("save".equals(excerpt.publish_state) ? View.VISIBLE : View.GONE);
            mTimeTv.setText(DateFormatter.formatDateTime(excerpt.updated_at));
            // Type 0 shows text and hides the image; any other type does the opposite, so type 1
            // hides mContentTv and shows mContentIv.
            mContentTv.setVisibility(excerpt.type == 0 ? View.VISIBLE : View.GONE);
            mContentIv.setVisibility(excerpt.type == 0 ? View.GONE : View.VISIBLE);
            if (excerpt.type == 0) {
                mContentTv.setText(excerpt.content);
            } else {
                // Clears text left in this recycled holder by an earlier text excerpt, then loads
                // the screenshot with a fixed query suffix appended to its URL.
                mContentTv.setText(null);
                String screenshot = excerpt.screenshot;
                ImageLoader.load(context, mContentIv, screenshot + "?imageView2/2/w/480/q/85/webp", excerptImageOptions);
            }

            // A null or empty note hides the view; otherwise the note is shown as the prefix icon,
            // a space, then the note text.
            if (TextUtils.isEmpty(excerpt.note)) {
                mNoteTv.setVisibility(View.GONE);
                mNoteTv.setText(null);
            } else {
                mNoteTv.setVisibility(View.VISIBLE);
                cn.iwgang.simplifyspan.SimplifySpanBuild builder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
                builder.append(prefixSpan);
                builder.append(" ");
                builder.append(excerpt.note);
                mNoteTv.setText(builder.build());
            }

            // user_info may be null: the name is then cleared and a null URL is passed to the
            // loader.
            UserInfo userInfo = excerpt.user_info;
            mUsernameTv.setText(userInfo == null ? null : userInfo.username);
            ImageLoader.loadWithTransform(context, mAvatarIv, userInfo != null ? ImageUrls.getSmallImageUrl(userInfo.avatar) : null,
                    avatarImageOptions);

            // book_info is read without a null check, so every bound excerpt must carry one.
            Book book = excerpt.book_info;
            mBookNameTv.setText(book.title);
            mAuthorTv.setText(book.author);
            ImageLoader.load(context, mBookIv, book.image, bookImageOptions);

            mCommentNumTv.setText(NumberFormatter.formatCount(excerpt.comment_num));
            mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));
            // is_zan 0 shows the unpraised icon and any other value shows the praised one;
            // clickPraise uses the same test to pick the request.
            mPraiseIv.setImageResource(excerpt.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);

        }

        @OnClick({R.id.iv_avatar, R.id.tv_username})
        void clickUsername() {
            UserActivity.start(context, excerpt.user_info);
        }

        @OnClick({R.id.rl_book})
        void clickBook() {
            // Passes the signed-in user id read from UserPrefs along with the excerpt's book.
            BookActivity.start(context, excerpt.book_info, com.baoyz.treasure.Treasure.get(App.getInstance(), UserPrefs.class).getUserId());
        }

        @OnClick({R.id.fl_share})
        void clickShare() {
            ShareExcerptActivity.start(context, excerpt);
        }

        @OnClick({R.id.fl_comment})
        void clickComment() {
            ExcerptActivity.start(context, excerpt, true);
        }

        @OnClick({R.id.fl_praise})
        void clickPraise() {
            // The toggle follows the bound state: with is_zan 0 the praise request is sent, with
            // any other value the cancel request is sent.
            if (excerpt.is_zan == 0) {
                praise();
            } else {
                cancelPraise();
            }
        }

        private void praise() {
            HttpParams params = new HttpParams();
            params.put("id", excerpt.id);
            params.put("item", "excerpt");
            // The request is tagged with the context so it can be cancelled by that tag; the
            // callback casts context to BaseSwipeActivity, which throws ClassCastException if the
            // row sits in any other context.
            OkGo.post(Urls.PRAISE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                        @Override
                        public void onSuccess(HttpResponse<BaseModel> response) {
                            // Changes the Excerpt held in the adapter list itself, so later
                            // rebinds show the new state: a zan_num of 5 becomes 6 and the icon
                            // turns to praised.
                            excerpt.zan_num++;
                            excerpt.is_zan = 1;
                            mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));
                            mPraiseIv.setImageResource(excerpt.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                            // Send event
                            Bundle bundle = new Bundle();
                            // The event carries type 0, the excerpt id, true for praised and the
                            // new count, so other screens can update the same excerpt.
                            bundle.putInt("arg.type", 0);
                            bundle.putString("arg.niubiid", excerpt.id);
                            bundle.putBoolean("arg.bol", true);
                            bundle.putInt("arg.num", excerpt.zan_num);
                            ActionEvent event = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Only the superclass handles the failure; zan_num, is_zan and the row
                            // stay as they were.
                            super.onError(call, response, e);
                        }
                    });
        }

        private void cancelPraise() {
            HttpParams params = new HttpParams();
            params.put("id", excerpt.id);
            params.put("item", "excerpt");
            OkGo.post(Urls.CANCEL_PRAISE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                        @Override
                        public void onSuccess(HttpResponse<BaseModel> response) {
                            // Mirrors praise: a zan_num of 6 becomes 5 and is_zan returns to 0, so
                            // the next tap sends a praise request again.
                            excerpt.zan_num--;
                            excerpt.is_zan = 0;
                            mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));
                            mPraiseIv.setImageResource(excerpt.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                            // Send event
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 0);
                            bundle.putString("arg.niubiid", excerpt.id);
                            // false marks the excerpt as no longer praised for anything listening
                            // to action_update_praise.
                            bundle.putBoolean("arg.bol", false);
                            bundle.putInt("arg.num", excerpt.zan_num);
                            ActionEvent event = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }
    }
}
