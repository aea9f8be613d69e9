/*
 * Shows one excerpt in a RecyclerView row and handles taps on that row. The constructor binds the
 * views once per holder and also prepares the image options, the note icon span and the logged-in
 * user id. After that, bind copies one Excerpt's fields into the views. Each tap handler either
 * starts another screen with that excerpt's data or posts a request through OkGo. When a follow or
 * praise request succeeds, the callback updates the Excerpt model, redraws the matching views and
 * posts an ActionEvent on the default EventBus for its subscribers.
 */
package me.syririx.ui.viewholder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.simplifyspan.unit.SpecialImageUnit;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.ConvertUtils;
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
 * 摘录ViewHolder
 */
public class ExcerptViewHolder extends RecyclerView.ViewHolder {

    /**
     * There is one option set per kind of image, so each ImageLoader call gets its own placeholder
     * and error drawables. All three are filled in the constructor.
     */
    private ImageOptions bookImageOptions = new ImageOptions();
    private ImageOptions avatarImageOptions = new ImageOptions();
    private ImageOptions excerptImageOptions = new ImageOptions();

    /**
     * Taken from the item view and used to start activities and to tag requests. Every request
     * callback is also given it cast to BaseSwipeActivity, so rows must be inflated with such an
     * activity as their context or that cast throws.
     */
    private Context context;
    /**
     * Null until the first bind, and replaced each time the holder is bound to another row.
     */
    private Excerpt excerpt;

    /**
     * These fields are filled by ButterKnife.bind in the constructor from the views with the
     * matching ids, and unbind sets them back to null.
     */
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
    @BindView(R.id.iv_praise)
    ImageView mPraiseIv;
    @BindView(R.id.tv_praise_num)
    TextView mPraiseNumTv;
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
    @BindView(R.id.iv_secret)
    ImageView mSecretIv;
    @BindView(R.id.tv_time)
    TextView mTimeTv;

    /**
     * The ic_say bitmap is decoded once per holder, and bind places it before every non-empty
     * note.
     */
    private SpecialImageUnit sayIconSpan;
    /**
     * Read once in the constructor. Bind compares it with the author's user_id to decide whether
     * the subscribe button shows.
     */
    private String currentUserId;

    /**
     * Both flags are fixed at construction. showBook controls whether the book block is visible
     * and whether bind reads book_info.
     */
    private boolean showBook;
    /**
     * When false, bind hides the subscribe button for every excerpt.
     */
    private boolean showSubscribe;

    /**
     * The default row has no book block and allows the subscribe button.
     */
    public ExcerptViewHolder(View itemView) {
        this(itemView, false, true);
    }

    public ExcerptViewHolder(View itemView, boolean showBook, boolean showSubscribe) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        this.showBook = showBook;
        this.showSubscribe = showSubscribe;
        // Book visibility is set only here, not in bind, because showBook never changes for this
        // holder.
        mBookRl.setVisibility(showBook ? View.VISIBLE : View.GONE);
        sayIconSpan = new SpecialImageUnit(itemView.getContext()
                , BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.ic_say)
                , ConvertUtils.dp2px(10f), ConvertUtils.dp2px(6f), 1);
        // May be empty when no user is logged in, and bind treats that case as "someone else".
        currentUserId = Treasure.get(App.getInstance(), UserPrefs.class).getUserId();

        bookImageOptions.setErrorRes(R.drawable.ic_error_book_image_small);
        bookImageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image_small);
        avatarImageOptions.setErrorRes(R.drawable.ic_placeholder_avatar_big)
                .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
        excerptImageOptions.setErrorRes(R.drawable.ic_placeholder_excerpt_image)
                .setPlaceholderRes(R.drawable.ic_placeholder_excerpt_image);
    }

    /**
     * Bind must run before any click handler, since every handler reads the excerpt field. The praise
     * callbacks use the excerpt captured when their request was sent; other network callbacks read
     * that field when they complete.
     */
    public void bind(Excerpt item) {
        this.excerpt = item;
        //是否公开，公开隐藏图标
        mSecretIv.setVisibility("save".equals(item.publish_state)?View.VISIBLE:View.GONE);
        //更新时间
        mTimeTv.setText(DateFormatter.formatDateTime(item.updated_at));
        //内容
        mContentTv.setVisibility(item.type == 0 ? View.VISIBLE : View.GONE);
        // A type of 0 is a text excerpt. Any other value hides the text and shows the screenshot
        // image instead.
        mContentIv.setVisibility(item.type == 0 ? View.GONE : View.VISIBLE);
        if (item.type == 0) {
            mContentTv.setText(item.content);
        } else {
            // Clears text left over from a previously bound text row, even though the text view is
            // hidden.
            mContentTv.setText(null);
            // A fixed query suffix is appended to the screenshot URL exactly as given.
            ImageLoader.load(context, mContentIv, item.screenshot + "?imageView2/2/w/480/q/85/webp", excerptImageOptions);
        }
        //读后感
        if (TextUtils.isEmpty(item.note)) {
            // An empty or null note hides the view and clears its text, so a recycled row shows
            // nothing left over from an earlier note.
            mNoteTv.setVisibility(View.GONE);
            mNoteTv.setText(null);
        } else {
            mNoteTv.setVisibility(View.VISIBLE);
            // Builds the icon span, a space and then the note text. For example, a note of "Good"
            // is shown as the icon followed by " Good".
            cn.iwgang.simplifyspan.SimplifySpanBuild builder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
            builder.append(sayIconSpan);
            builder.append(" ");
            builder.append(item.note);
            mNoteTv.setText(builder.build());
        }
        //用户
        UserInfo userInfo = item.user_info;
        // When user_info is missing, the name is cleared and a null image URL is passed to the
        // loader.
        mUsernameTv.setText(userInfo == null ? null : userInfo.username);
        ImageLoader.loadWithTransform(context, mAvatarIv, userInfo == null ? null : ImageUrls.getSmallImageUrl(userInfo.avatar), avatarImageOptions);
        //关注按钮
        updateSubscribeButton(item.follow_status);

        //特殊处理
        if (!showSubscribe) {
            mSubscribeBtn.setVisibility(View.GONE);
        } else {
            // The button shows when nobody is logged in, when the author is unknown, or when the
            // author is another user. It hides only on the logged-in user's own excerpts. For
            // example, currentUserId "7" with user_id "7" hides it, while user_id "8" shows it.
            mSubscribeBtn.setVisibility(TextUtils.isEmpty(currentUserId) || userInfo == null || !currentUserId.equals(userInfo.user_id) ? View.VISIBLE : View.GONE);
        }

        mCommentNumTv.setText(NumberFormatter.formatCount(item.comment_num));
        mPraiseNumTv.setText(NumberFormatter.formatCount(item.zan_num));
        // An is_zan of 0 shows the unpraised icon, and any other value shows the praised one.
        mPraiseIv.setImageResource(item.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);

        //书籍
        if (showBook) {
            // Reached only when showBook is true, so those holders need a non-null book_info on
            // every item.
            Book book = item.book_info;
            mBookNameTv.setText(book.title);
            mAuthorTv.setText(book.author);
            ImageLoader.load(context, mBookIv, book.image, bookImageOptions);
        }
    }

    @OnClick({R.id.tv_username, R.id.iv_avatar})
    void clickUsername() {
        // Passes user_info exactly as stored, including when it is null.
        UserActivity.start(context, excerpt.user_info);
    }

    @OnClick(R.id.rl_book)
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
        // An is_zan of 0 sends a praise request, and any other value sends a cancel. The flag
        // itself changes only when the request succeeds.
        if (excerpt.is_zan == 0) {
            praise();
        } else {
            cancelPraise();
        }
    }

    @OnClick(R.id.btn_subscribe)
    void clickSubscribe() {
        // When checkLogin returns false, no request is sent from here.
        if (LoginUtils.checkLogin()) {
            if (excerpt.user_info == null) {
                ToastUtils.showShortToast(R.string.user_not_found);
                return;
            } else {
                // A follow_status of 0 sends a follow, and any other value sends an unfollow. This
                // matches updateSubscribeButton, which treats 1 and 2 as followed.
                if (excerpt.follow_status == 0) {
                    follow(excerpt.user_info.id);
                } else {
                    unfollow(excerpt.user_info.id);
                }
            }
        }
    }


    /**
     * 关注
     **/
    private void follow(final String userId) {
        HttpParams params = new HttpParams();
        // Sends to_user_id with follow_type "add". The new status is taken from the response, not
        // assumed.
        params.put("to_user_id", userId);
        params.put("follow_type", "add");
        OkGo.post(Urls.OPERATE_SUBSCRIBE).tag(context).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        // The author object and the excerpt each keep their own copy of the
                        // status, so both are updated before the button is redrawn.
                        excerpt.user_info.follow_status = response.follow_status;
                        excerpt.follow_status = response.follow_status;
                        updateSubscribeButton(excerpt.follow_status);

                        // The event carries the user id and the new status, so any EventBus
                        // subscriber can update other places that show this user.
                        Bundle bundle = new Bundle();
                        bundle.putString("arg.userid", userId);
                        bundle.putInt("arg.status", response.follow_status);
                        ActionEvent event = new ActionEvent("action_update_subscribe_status", bundle);
                        EventBus.getDefault().post(event);
                    }
                });
    }


    /**
     * 取消关注
     **/
    private void unfollow(final String userId) {
        HttpParams params = new HttpParams();
        params.put("to_user_id", userId);
        // Same request as follow, with follow_type "del". The success path is handled identically.
        params.put("follow_type", "del");
        OkGo.post(Urls.OPERATE_SUBSCRIBE).tag(context).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        excerpt.user_info.follow_status = response.follow_status;
                        excerpt.follow_status = response.follow_status;
                        updateSubscribeButton(excerpt.follow_status);

                        Bundle bundle = new Bundle();
                        bundle.putString("arg.userid", userId);
                        bundle.putInt("arg.status", response.follow_status);
                        ActionEvent event = new ActionEvent("action_update_subscribe_status", bundle);
                        EventBus.getDefault().post(event);
                    }

                });
    }

    /**
     * Status 1 and status 2 both draw the followed style. A status of 0, or any other value, draws
     * the follow style.
     */
    private void updateSubscribeButton(int status) {
        if (status == 1) {
            mSubscribeBtn.setText(R.string.subscribed);
            mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
            mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
        } else if (status == 2) {
            mSubscribeBtn.setText(R.string.subscribed);
            mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
            mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
        } else {
            mSubscribeBtn.setText(R.string.subscribe);
            mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_primary));
            mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_unsubscribe);
        }
    }

    private void praise() {
        final Excerpt target = excerpt;
        HttpParams params = new HttpParams();
        // The excerpt's id is sent with item "excerpt" to the praise endpoint.
        params.put("id", excerpt.id);
        params.put("item", "excerpt");
        OkGo.post(Urls.PRAISE).tag(context).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        // Updates the captured model even if the row has moved on. For example, a
                        // zan_num of 9 becomes 10 and is_zan becomes 1.
                        target.zan_num++;
                        target.is_zan = 1;
                        // The views are redrawn only while this holder still shows the same
                        // excerpt object. Otherwise only the model changes and the event is
                        // posted.
                        if (excerpt == target) {
                            mPraiseNumTv.setText(NumberFormatter.formatCount(target.zan_num));
                            mPraiseIv.setImageResource(target.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                        }

                        // The event carries type 0, the excerpt id under "arg.niubiid", true under
                        // "arg.bol" and the new count, for subscribers showing the same excerpt.
                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 0);
                        bundle.putString("arg.niubiid", target.id);
                        bundle.putBoolean("arg.bol", true);
                        bundle.putInt("arg.num", target.zan_num);
                        ActionEvent event = new ActionEvent("action_update_praise", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only defers to DialogJsonCallback, so on failure the model and the views
                        // stay unchanged.
                        super.onError(call, response, e);

                    }
                });
    }

    private void cancelPraise() {
        final Excerpt target = excerpt;
        HttpParams params = new HttpParams();
        params.put("id", excerpt.id);
        params.put("item", "excerpt");
        OkGo.post(Urls.CANCEL_PRAISE).tag(context).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        // Mirrors praise with the opposite change. For example, a zan_num of 10
                        // becomes 9, is_zan becomes 0, and "arg.bol" is false.
                        target.zan_num--;
                        target.is_zan = 0;
                        if (excerpt == target) {
                            mPraiseNumTv.setText(NumberFormatter.formatCount(target.zan_num));
                            mPraiseIv.setImageResource(target.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 0);
                        bundle.putString("arg.niubiid", target.id);
                        bundle.putBoolean("arg.bol", false);
                        bundle.putInt("arg.num", target.zan_num);
                        ActionEvent event = new ActionEvent("action_update_praise", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only defers to DialogJsonCallback, leaving the model and the views
                        // unchanged.
                        super.onError(call, response, e);
                    }
                });
    }
}
