/*
 * Feeds a RecyclerView with subscription feed entries of two kinds, excerpts and book comments,
 * held in one ArrayList of SubscribeModel. getItemViewType maps each entry's item_type to a view
 * type, createItemHolder inflates the matching layout, and bindItemHolder hands the list element
 * itself to the holder's bind, so holders change the same objects the list holds. The list is
 * edited through typed methods and the untyped ItemListView methods, each followed by its notify
 * call, and counts or praise state changed elsewhere are applied through FeedStateUpdater. Each
 * holder handles its own taps, opening screens or posting a praise or cancel request whose success
 * updates the row and posts an ActionEvent on EventBus.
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
import com.blankj.utilcode.utils.StringUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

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
import me.syririx.model.Book;
import me.syririx.model.SubscribeModel;
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.CommentListActivity;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.activity.RichBookCommentActivity;
import me.syririx.ui.activity.ShareExcerptActivity;
import me.syririx.ui.activity.UserActivity;
import me.syririx.util.BookCommentConverter;
import me.syririx.util.DateFormatter;
import me.syririx.util.ImageUrls;
import me.syririx.util.NumberFormatter;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SubscribeAdapter extends RecyclerView.Adapter implements ItemListView, EventLogger {

    /**
     * These values are returned by getItemViewType and switched on in createItemHolder, so the two
     * methods must stay in step.
     */
    private static final int VIEW_TYPE_EXCERPT = 0;
    private static final int VIEW_TYPE_BOOK_COMMENT = 1;

    /**
     * Positions passed to every method below index into this list, and RecyclerView rows mirror it
     * one to one.
     */
    private ArrayList<SubscribeModel> items = new ArrayList<>();

    /**
     * Bridges ItemListView's untyped insert to insertItem; an item that is not a SubscribeModel
     * fails the cast before the list is touched.
     */
    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Object item) {
        insertItem(position, (SubscribeModel) item);
    }

    @Override
    public void add(@NonNull Object item) {
        addModel((SubscribeModel) item);
    }

    /**
     * Returns the stored element itself, so callers see later changes that holders make to it.
     */
    @Override
    public Object get(int position) {
        return getModel(position);
    }

    /**
     * The cast holds because every holder comes from createItemHolder, which builds only
     * SubscribeItemHolder subclasses.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((SubscribeItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Unknown view types fall back to the excerpt layout, so any viewType value yields a holder.
     * Inflating with attachToRoot false lets RecyclerView attach the row itself while the parent
     * still supplies layout params.
     */
    public SubscribeItemHolder createItemHolder(ViewGroup parent, int viewType) {
        SubscribeItemHolder holder;
        switch (viewType) {
            case VIEW_TYPE_EXCERPT:
                holder = new ExcerptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_excerpt, parent, false));
                break;
            case VIEW_TYPE_BOOK_COMMENT:
                holder = new BookCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_book_comment, parent, false));
                break;
            default:
                holder = new ExcerptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_excerpt, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Passes the stored object, not a copy, so praise changes a holder makes to its model are
     * still there when the row is rebound.
     */
    public void bindItemHolder(SubscribeItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: item_type "excerpt" gives 0 and an ExcerptViewHolder, while "comment" or a null
        // item_type gives 1 and a BookCommentViewHolder; calling equals on the literal keeps a
        // null item_type from throwing.
        return ("excerpt".equals(items.get(position).item_type)) ? VIEW_TYPE_EXCERPT : VIEW_TYPE_BOOK_COMMENT;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends one entry unless the list already contains an equal one by equals. startPosition is
     * read before adding, so it is the new entry's index: with 3 entries the new one lands at 3
     * and one insertion at 3 is announced. A duplicate changes nothing and sends no notification.
     */
    public void addModel(@NonNull SubscribeModel item) {
        int startPosition = items.size();
        if (!items.contains(item)) {
            items.add(item);
            notifyItemRangeInserted(startPosition, 1);
        }
    }

    /**
     * Position must lie between 0 and the current size inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException; unlike addModel there is no duplicate check.
     */
    public void insertItem(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, SubscribeModel item) {
        items.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Appends the whole list without duplicate checks and announces one range starting at the old
     * size: 5 existing plus 3 new announces positions 5 to 7, and an empty list announces a range
     * of zero. Entries must be SubscribeModel, since the raw list is added unchecked and later
     * reads cast them.
     */
    @Override
    public void addAll(@NonNull List list) {
        int startPosition = items.size();
        items.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }

    /**
     * Announces a full data change because every position disappears at once.
     */
    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The size check only avoids touching an empty list; position must still be a valid index or
     * remove throws.
     */
    @Override
    public void removeAt(int position) {
        if (items.size() > 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public SubscribeModel getModel(int position) {
        return items.get(position);
    }

    @Override
    public void setUserFollowStatus(String userId, int status) {

    }

    /**
     * FeedStateUpdater gets the list itself together with the id and new count; rows are redrawn,
     * all of them at once, only when it returns true.
     */
    @Override
    public void setExcerptCommentNum(String excerptId, int commentNum) {
        if (FeedStateUpdater.setSubscribeExcerptCommentNum(excerptId, commentNum, items)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as setExcerptCommentNum, applied to a book comment's count.
     */
    @Override
    public void setBookCommentNum(String commentId, int commentNum) {
        if (FeedStateUpdater.setSubscribeCommentNum(commentId, commentNum, items)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Same pattern for praise: the flag and the count go to the updater together with the list,
     * and a true result redraws every row.
     */
    @Override
    public void setExcerptZan(String excerptId, boolean isZan, int zanNum) {
        if (FeedStateUpdater.setSubscribeExcerptZan(excerptId, isZan, zanNum, items)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setBookCommentZan(String commentId, boolean isZan, int zanNum) {
        if (FeedStateUpdater.setSubscribeCommentZan(commentId, isZan, zanNum, items)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Base type for both row holders; bind does nothing here, and each subclass calls it before
     * filling its own views.
     */
    static class SubscribeItemHolder extends RecyclerView.ViewHolder {
        public SubscribeItemHolder(View itemView) {
            super(itemView);
        }

        public void bind(SubscribeModel item) {
        }
    }

    /**
     * Shows an excerpt entry: text or image content, an optional note with a leading icon, the
     * author, the counts and the book.
     */
    static class ExcerptViewHolder extends SubscribeItemHolder {

        @BindView(R.id.tv_type)
        TextView mTypeTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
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

        /**
         * Built once per holder and reused in every bind that shows a note.
         */
        private cn.iwgang.simplifyspan.unit.SpecialImageUnit sayIconSpan;
        /**
         * Placeholder and error images for the three loaded images are set once in the constructor
         * and reused for each bind.
         */
        private ImageOptions bookImageOptions = new ImageOptions();
        private ImageOptions avatarOptions = new ImageOptions();
        private ImageOptions excerptImageOptions = new ImageOptions();

        private Context context;
        /**
         * The entry last passed to bind; the click handlers and praise callbacks read it and
         * change it.
         */
        private SubscribeModel model;

        public ExcerptViewHolder(View itemView) {
            super(itemView);
            // Must run before any view field is used below, since the fields stay null until they
            // are bound.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            sayIconSpan = new cn.iwgang.simplifyspan.unit.SpecialImageUnit(itemView.getContext(), BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.ic_say), ConvertUtils.dp2px(10), ConvertUtils.dp2px(6), 1);
            bookImageOptions.setErrorRes(R.drawable.ic_error_book_image_small);
            bookImageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image_small);
            avatarOptions.setErrorRes(R.drawable.ic_placeholder_avatar_big).setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
            excerptImageOptions.setErrorRes(R.drawable.ic_placeholder_excerpt_image).setPlaceholderRes(R.drawable.ic_placeholder_excerpt_image);
            // The subscribe button stays hidden in this list and the type label is always shown;
            // bind only sets their content.
            mSubscribeBtn.setVisibility(View.GONE);
            mTypeTv.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(SubscribeModel item) {
            super.bind(item);
            model = item;

            mTypeTv.setText(App.getInstance().getString(R.string.excerpt));

            mTimeTv.setText(DateFormatter.formatDateTime(model.updated_at));

            // type 0 is a text excerpt, anything else is shown as an image
            mContentTv.setVisibility(model.type == 0 ? View.VISIBLE : View.GONE);
            mContentIv.setVisibility(model.type == 0 ? View.GONE : View.VISIBLE);

            // With no screenshot the content text is set. Otherwise the text is emptied and the
            // screenshot URL, with a fixed query string appended, is loaded into mContentIv; which
            // of the two views is visible was already decided by type above.
            if (TextUtils.isEmpty(model.screenshot)) {
                mContentTv.setText(model.content);
            } else {
                mContentTv.setText(null);
                ImageLoader.load(context, mContentIv, model.screenshot + "?imageView2/2/w/480/q/85/webp", excerptImageOptions);
            }

            // An empty note hides the view and clears its text, so a recycled row shows no note
            // from an earlier entry; a present note is rebuilt as icon, space, then the note text.
            if (TextUtils.isEmpty(model.note)) {
                mNoteTv.setVisibility(View.GONE);
                mNoteTv.setText(null);
            } else {
                mNoteTv.setVisibility(View.VISIBLE);
                cn.iwgang.simplifyspan.SimplifySpanBuild spanTextBuilder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
                spanTextBuilder.append(sayIconSpan);
                spanTextBuilder.append(" ");
                spanTextBuilder.append(model.note);
                mNoteTv.setText(spanTextBuilder.build());
            }

            // user_info may be null; the name then becomes null and the avatar loader is given a
            // null URL.
            UserInfo userInfo = model.user_info;
            mUsernameTv.setText(userInfo == null ? null : userInfo.username);

            ImageLoader.loadWithTransform(context, mAvatarIv, userInfo != null ? ImageUrls.getSmallImageUrl(userInfo.avatar) : null, avatarOptions);

            updateFollowButton(item.follow_status);

            mCommentNumTv.setText(NumberFormatter.formatCount(item.comment_num));
            mPraiseNumTv.setText(NumberFormatter.formatCount(item.zan_num));
            // is_zan 0 means not praised, and any other value shows the praised icon.
            mPraiseIv.setImageResource(item.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
            Book bookInfo = item.book_info;
            mBookNameTv.setText(bookInfo.title);
            mAuthorTv.setText(bookInfo.author);
            ImageLoader.load(context, mBookIv, bookInfo.image, bookImageOptions);
        }


        // follow status 1 and 2 both show as subscribed
        private void updateFollowButton(int followStatus) {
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

        /**
         * Opens UserActivity with the entry's user_info, which may be null when bind showed no
         * name.
         */
        @OnClick({R.id.iv_avatar, R.id.tv_username})
        void clickUsername() {
            UserActivity.start(context, model.user_info);
        }

        @OnClick(R.id.rl_book)
        void clickBook() {
            BookActivity.start(context, model.book_info);
        }

        @OnClick(R.id.fl_share)
        void clickShare() {
            ShareExcerptActivity.start(context, model.getExcerpt());
        }

        @OnClick(R.id.fl_comment)
        void clickComment() {
            ExcerptActivity.start(context, model.getExcerpt(), true);
        }

        /**
         * Chooses by the current is_zan: 0 sends a praise and anything else cancels it. The model
         * changes only after the server call succeeds, so a failed tap leaves the row as it was.
         */
        @OnClick(R.id.fl_praise)
        void clickPraise() {
            if (model.is_zan == 0) {
                sendPraise();
            } else {
                cancelPraise();
            }
        }

        /**
         * Posts id and item "excerpt" to Urls.PRAISE, tagged with context. The callback casts
         * context to BaseSwipeActivity, so the row must be inflated from such an activity or the
         * tap throws ClassCastException.
         */
        private void sendPraise() {
            HttpParams params = new HttpParams();
            params.put("id", model.id);
            params.put("item", "excerpt");
            OkGo.post(Urls.PRAISE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                        @Override
                        public void onSuccess(HttpResponse<BaseModel> httpResponse) {
                            handlePraiseResponse(httpResponse);
                        }

                        // Example: zan_num 9 and is_zan 0 become 10 and 1, the count shows the
                        // formatted 10, the icon switches to praised, and the posted bundle
                        // carries type 0, the id, true and 10.
                        public void handlePraiseResponse(HttpResponse<BaseModel> httpResponse) {
                            model.zan_num++;
                            model.is_zan = 1;

                            mPraiseNumTv.setText(NumberFormatter.formatCount(model.zan_num));
                            mPraiseIv.setImageResource(model.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                            // tell other screens about the new praise state
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 0);
                            bundle.putString("arg.niubiid", model.id);
                            bundle.putBoolean("arg.bol", true);
                            bundle.putInt("arg.num", model.zan_num);

                            ActionEvent event = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(event);
                        }

                        // Only defers to the parent callback's error handling; nothing in the
                        // model or the row changes on failure.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }

        /**
         * Mirror of sendPraise against Urls.CANCEL_PRAISE, with the same id and item parameters
         * and the same context cast.
         */
        private void cancelPraise() {
            HttpParams params = new HttpParams();
            params.put("id", model.id);
            params.put("item", "excerpt");
            OkGo.post(Urls.CANCEL_PRAISE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                        @Override
                        public void onSuccess(HttpResponse<BaseModel> httpResponse) {
                            handleCancelPraiseResponse(httpResponse);
                        }

                        // Example: zan_num 10 and is_zan 1 become 9 and 0, and the event carries
                        // false and 9, with arg.type 0 marking an excerpt as in sendPraise.
                        public void handleCancelPraiseResponse(HttpResponse<BaseModel> httpResponse) {
                            model.zan_num--;
                            model.is_zan = 0;

                            mPraiseNumTv.setText(NumberFormatter.formatCount(model.zan_num));
                            mPraiseIv.setImageResource(model.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 0);
                            bundle.putString("arg.niubiid", model.id);
                            bundle.putBoolean("arg.bol", false);
                            bundle.putInt("arg.num", model.zan_num);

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

    /**
     * Shows a book comment entry: an optional title, trimmed content, the author, the counts and
     * the book, with the same praise flow as ExcerptViewHolder but sending item "comment" and
     * arg.type 1.
     */
    static class BookCommentViewHolder extends SubscribeItemHolder {

        @BindView(R.id.tv_type)
        TextView mTypeTv;
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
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

        private Context context;
        private ImageOptions avatarOptions = new ImageOptions();
        private ImageOptions bookImageOptions = new ImageOptions();

        private SubscribeModel model;

        /**
         * context comes from itemView, which exists before binding, so its order against
         * ButterKnife.bind does not matter; the view fields are usable only after bind.
         */
        public BookCommentViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
            avatarOptions.setErrorRes(R.drawable.ic_placeholder_avatar_big).setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
            bookImageOptions.setErrorRes(R.drawable.ic_error_book_image_small);
            bookImageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image_small);
            mTypeTv.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(SubscribeModel item) {
            super.bind(item);
            model = item;

            mTypeTv.setText(App.getInstance().getString(R.string.book_comment));

            mUsernameTv.setText(model.user_info == null ? null : model.user_info.username);
            mTimeTv.setText(DateFormatter.formatDateTime(model.updated_at));

            UserInfo userInfo = model.user_info;
            // The null check covers only the URL; getSmallImageUrl is called on every bind,
            // possibly with null.
            String avatarUrl = userInfo == null ? null : userInfo.avatar;
            ImageLoader.loadWithTransform(context, mAvatarIv, ImageUrls.getSmallImageUrl(avatarUrl), avatarOptions);

            mTitleTv.setText(model.title);
            // A null or empty title hides the title view.
            mTitleTv.setVisibility(TextUtils.isEmpty(model.title) ? View.GONE : View.VISIBLE);

            // Content is trimmed for display and hidden when null, empty after trimming or all
            // whitespace. For example, "  \n " is not empty, so its trimmed, empty text is set and
            // the view is hidden.
            mContentTv.setText(!TextUtils.isEmpty(model.content) ? model.content.trim() : null);
            mContentTv.setVisibility(model.content == null || TextUtils.isEmpty(model.content.trim()) || StringUtils.isSpace(model.content.trim()) ? View.GONE : View.VISIBLE);
            mCommentNumTv.setText(NumberFormatter.formatCount(model.comment_num));
            mPraiseNumTv.setText(NumberFormatter.formatCount(model.zan_num));
            mPraiseIv.setImageResource(model.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);

            Book book = item.book_info;
            mBookNameTv.setText(book.title);
            mAuthorTv.setText(book.author);
            ImageLoader.load(context, mBookIv, book.image, bookImageOptions);
        }

        @OnClick({R.id.tv_username, R.id.iv_avatar})
        void clickUserInfo() {
            UserActivity.start(context, model.user_info);
        }

        @OnClick(R.id.rl_book)
        void clickBook() {
            BookActivity.start(context, model.book_info);
        }

        @OnClick(R.id.fl_share)
        void clickShare() {
            RichBookCommentActivity.startWithShareSheet(context, model.getBookComment(), true);
        }

        /**
         * The comment list takes a book comment object, so the feed entry is converted with
         * BookCommentConverter first.
         */
        @OnClick(R.id.fl_comment)
        void clickComment() {
            CommentListActivity.start(context, BookCommentConverter.toBookComment(model));
        }

        /**
         * Same toggle as the excerpt holder: is_zan 0 sends a praise and any other value cancels
         * it, and the model changes only inside a successful callback.
         */
        @OnClick(R.id.fl_praise)
        void clickPraise() {
            if (model.is_zan == 0) {
                sendPraise();
            } else {
                cancelPraise();
            }
        }

        /**
         * Posts id and item "comment"; context must be a BaseSwipeActivity for the callback's cast
         * to hold.
         */
        private void sendPraise() {
            HttpParams params = new HttpParams();
            params.put("id", model.id);
            params.put("item", "comment");
            OkGo.post(Urls.PRAISE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                        @Override
                        public void onSuccess(HttpResponse<BaseModel> httpResponse) {
                            handlePraiseResponse(httpResponse);
                        }

                        // Example: zan_num 0 becomes 1 with is_zan 1, the count and icon refresh
                        // in place, and the event carries arg.type 1, the id, true and 1.
                        public void handlePraiseResponse(HttpResponse<BaseModel> httpResponse) {
                            model.zan_num++;
                            model.is_zan = 1;
                            mPraiseNumTv.setText(NumberFormatter.formatCount(model.zan_num));
                            mPraiseIv.setImageResource(model.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                            // tell other screens about the new praise state
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 1);
                            bundle.putString("arg.niubiid", model.id);
                            bundle.putBoolean("arg.bol", true);
                            bundle.putInt("arg.num", model.zan_num);

                            ActionEvent event = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }

        /**
         * Undoes a praise through Urls.CANCEL_PRAISE; on success the count drops by one, is_zan
         * becomes 0 and an event with false and the new count is posted.
         */
        private void cancelPraise() {
            HttpParams params = new HttpParams();
            params.put("id", model.id);
            params.put("item", "comment");
            OkGo.post(Urls.CANCEL_PRAISE)
                    .tag(context)
                    .params(params)
                    .execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                        @Override
                        public void onSuccess(HttpResponse<BaseModel> httpResponse) {
                            handleCancelPraiseResponse(httpResponse);
                        }

                        public void handleCancelPraiseResponse(HttpResponse<BaseModel> httpResponse) {
                            model.zan_num--;
                            model.is_zan = 0;

                            mPraiseNumTv.setText(NumberFormatter.formatCount(model.zan_num));
                            mPraiseIv.setImageResource(model.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 1);
                            bundle.putString("arg.niubiid", model.id);
                            bundle.putBoolean("arg.bol", false);
                            bundle.putInt("arg.num", model.zan_num);

                            ActionEvent event = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(event);
                        }

                        // Failure goes to the parent callback only; the row keeps its current
                        // count and icon.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }

    }
}
