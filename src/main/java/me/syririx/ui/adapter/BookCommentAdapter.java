/*
 * Feeds a RecyclerView with BookComment items, each drawn by the nested ViewHolder from
 * list_item_book_comment and optionally showing the commented book. The adapter owns the comments
 * list. The ItemListView methods add, insert, remove and read entries, and each issues the
 * matching RecyclerView notification. The feed-state callbacks patch counts through
 * FeedStateUpdater and redraw the list when it reports a change. A ViewHolder keeps the comment it
 * last bound; its click handlers act on that object, and its praise requests change it in place
 * and broadcast the new state on EventBus.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import me.syririx.contract.EventLogger;
import me.syririx.contract.ItemListView;
import me.syririx.model.BaseModel;
import me.syririx.model.Book;
import me.syririx.model.BookComment;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.CommentListActivity;
import me.syririx.ui.activity.RichBookCommentActivity;
import me.syririx.ui.activity.UserActivity;
import me.syririx.util.DateFormatter;
import me.syririx.util.ImageUrls;
import me.syririx.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 书籍点评列表
 */
public class BookCommentAdapter extends RecyclerView.Adapter implements ItemListView, EventLogger {

    /**
     * This is the backing list. Holders receive these same objects, so changes a holder makes to
     * its comment also show up here.
     */
    private ArrayList<BookComment> comments = new ArrayList<>();

    // Whether each item also shows the commented book
    private boolean showBook;

    public BookCommentAdapter() {
        this(false);
    }

    /**
     * showBook is fixed for the adapter's lifetime and passed to every holder it creates.
     */
    public BookCommentAdapter(boolean showBook) {
        this.showBook = showBook;
    }

    /**
     * Every item uses this one layout, whatever the viewType.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_book_comment, parent, false), showBook);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * A comment already in the list, as judged by BookComment.equals, is ignored and no
     * notification is sent. The size is read before adding, so with 4 items the new one is
     * reported at position 4.
     */
    public void addComment(@NonNull BookComment comment) {
        int position = comments.size();
        if (!comments.contains(comment)) {
            comments.add(comment);
            notifyItemRangeInserted(position, 1);
        }
    }

    /**
     * position must lie between 0 and the current size, or ArrayList.add throws before any
     * notification is sent. Unlike addComment, this method has no duplicate check.
     */
    public void insertComment(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, BookComment comment) {
        comments.add(position, comment);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Elements are appended without a type or duplicate check, so callers must pass only
     * BookComment objects or binding later fails on the cast. With 3 items and a list of 2, rows 3
     * and 4 are reported as inserted. An empty list reports zero rows.
     */
    @Override
    public void addAll(@NonNull List list) {
        int positionStart = comments.size();
        comments.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    @Override
    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * On an empty list the call does nothing. Otherwise position must be a valid index, because
     * ArrayList.remove throws before notifyItemRemoved for an index out of range.
     */
    @Override
    public void removeAt(int position) {
        if (comments.size() > 0) {
            comments.remove(position);
            notifyItemRemoved(position);
        }
    }

    public BookComment getComment(int position) {
        return comments.get(position);
    }

    /**
     * These ItemListView methods take untyped objects and cast them to BookComment, so an object
     * of another type throws ClassCastException.
     */
    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int i, Object o) {
        insertComment(i, (BookComment) o);
    }

    @Override
    public void add(@NonNull Object o) {
        addComment((BookComment) o);
    }

    @Override
    public Object get(int i) {
        return getComment(i);
    }

    /**
     * The cast holds because onCreateViewHolder creates only this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int type) {
        return inflateViewHolder(p, type);
    }

    @Override
    public void setUserFollowStatus(String userId, int status) {
    }

    /**
     * The whole list is redrawn only when FeedStateUpdater returns true for this id and count.
     */
    @Override
    public void setBookCommentNum(String commentId, int commentNum) {
        if (FeedStateUpdater.setBookCommentNum(commentId, commentNum, comments)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setExcerptZan(String excerptId, boolean isZan, int zanNum) {
    }

    @Override
    public void setExcerptCommentNum(String excerptId, int commentNum) {
    }

    @Override
    public void setBookCommentZan(String commentId, boolean isZan, int zanNum) {
        // As with setBookCommentNum, the whole list is redrawn only when FeedStateUpdater reports true.
        if (FeedStateUpdater.setBookCommentZan(commentId, isZan, zanNum, comments)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one item and the comment last bound to it. Every click handler and praise
     * request reads that comment.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView mAvatarIv;
        @BindView(R.id.tv_username)
        TextView mUsernameTv;
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.tv_book_name)
        TextView mBookNameTv;
        @BindView(R.id.tv_author)
        TextView mAuthorTv;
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
        @BindView(R.id.tv_time)
        TextView mTimeTv;

        /**
         * The placeholder and error images are set once per holder in the constructor and reused
         * for every bind.
         */
        private ImageOptions avatarOptions = new ImageOptions();
        private ImageOptions bookImageOptions = new ImageOptions();

        private Context context;
        /**
         * bind sets this field, and the click handlers read it, so they assume bind has already
         * run.
         */
        private BookComment comment;

        private boolean showBook;

        public ViewHolder(View itemView, boolean showBook) {
            super(itemView);
            // Binding must come before the lines below, because mBookRl is only assigned by
            // ButterKnife.bind.
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
            this.showBook = showBook;
            // The book area's visibility is decided once here rather than in bind, because
            // showBook never changes for a holder.
            mBookRl.setVisibility(showBook ? View.VISIBLE : View.GONE);
            avatarOptions
                    .setErrorRes(R.drawable.ic_placeholder_avatar_small)
                    .setPlaceholderRes(R.drawable.ic_placeholder_avatar_small);
            bookImageOptions
                    .setErrorRes(R.drawable.ic_error_book_image_small)
                    .setPlaceholderRes(R.drawable.ic_placeholder_book_image_small);
        }

        public ViewHolder(View itemView) {
            this(itemView, false);
        }

        public void bind(BookComment bookComment) {
            this.comment = bookComment;
            // When user_info is null, the name shows empty text and a null avatar URL is passed on
            // to the image loader.
            mUsernameTv.setText(bookComment.user_info == null ? null : bookComment.user_info.username);
            mTimeTv.setText(DateFormatter.formatDateTime(bookComment.updated_at));
            String imageUrl = bookComment.user_info == null ? null : bookComment.user_info.avatar;
            ImageLoader.loadWithTransform(context, mAvatarIv, ImageUrls.getSmallImageUrl(imageUrl), avatarOptions);
            mTitleTv.setText(bookComment.title);
            // The title view is hidden when the title is null or empty.
            mTitleTv.setVisibility(TextUtils.isEmpty(bookComment.title) ? View.GONE : View.VISIBLE);
            mContentTv.setText(TextUtils.isEmpty(bookComment.content) ? null : bookComment.content.trim());
            // Content is hidden when it is null or only whitespace. For example, "  " trims to
            // empty and becomes GONE, while " hi " is shown as "hi".
            mContentTv.setVisibility(bookComment.content == null || TextUtils.isEmpty(bookComment.content.trim()) || StringUtils.isSpace(bookComment.content.trim()) ? View.GONE : View.VISIBLE);
            mCommentNumTv.setText(NumberFormatter.formatCount(bookComment.comment_num));
            mPraiseNumTv.setText(NumberFormatter.formatCount(bookComment.zan_num));

            // An is_zan of 0 means not praised; any other value shows the praised icon, matching
            // the branch in clickPraise.
            mPraiseIv.setImageResource(bookComment.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);

            // Book fields are filled only when the book area is shown. A null book_info blanks the
            // name and author and passes a null image to the loader.
            if (showBook) {
                Book book = bookComment.book_info;
                mBookNameTv.setText(book == null ? null : book.title);
                mAuthorTv.setText(book == null ? null : book.author);
                ImageLoader.load(context, mBookIv, book == null ? null : book.image, bookImageOptions);
            }
        }

        @OnClick({R.id.iv_avatar, R.id.tv_username})
        void clickUserInfo() {
            UserActivity.start(context, comment.user_info);
        }

        @OnClick(R.id.fl_comment)
        void clickComment() {
            CommentListActivity.start(context, comment);
        }

        @OnClick(R.id.fl_share)
        void clickShare() {
            RichBookCommentActivity.startWithShareSheet(context, comment, true);
        }


        @OnClick(R.id.fl_praise)
        void clickPraise() {
            // The request is chosen from the locally held is_zan, so the button toggles: 0 sends a
            // praise and any other value cancels it.
            if (comment.is_zan == 0) {
                praise();
            } else {
                cancelPraise();
            }
        }

        @OnClick(R.id.rl_book)
        void clickBook() {
            BookActivity.start(context, comment.book_info);
        }

        // 添加赞
        private void praise() {
            // The request identifies the comment by its id and sends "comment" as the item kind.
            // Tagging with context lets OkGo requests be cancelled by that tag.
            HttpParams params = new HttpParams();
            params.put("id", comment.id);
            params.put("item", "comment");
            // This cast requires the holder's context to be a BaseSwipeActivity, which is the type
            // DialogJsonCallback takes.
            OkGo.post(Urls.PRAISE).tag(context).params(params).execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                @Override
                public void onSuccess(HttpResponse<BaseModel> baseModelHttpResponse) {
                    onPraiseSuccess(baseModelHttpResponse);
                }

                // Counts change only after the server accepts, so a failed request leaves the
                // comment and the views as they were. Because comment is the adapter's own list
                // entry, a later rebind also shows the new count.
                public void onPraiseSuccess(HttpResponse<BaseModel> response) {
                    // For example, zan_num 9 becomes 10 and is_zan becomes 1, and the event then
                    // carries arg.bol true and arg.num 10.
                    comment.zan_num++;
                    comment.is_zan = 1;
                    mPraiseNumTv.setText(NumberFormatter.formatCount(comment.zan_num));
                    mPraiseIv.setImageResource(comment.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                    Bundle bundle = new Bundle();
                    bundle.putInt("arg.type", 1);
                    bundle.putString("arg.niubiid", comment.id);
                    bundle.putBoolean("arg.bol", true);
                    bundle.putInt("arg.num", comment.zan_num);
                    // The event is posted on the default EventBus, so any subscriber to
                    // action_update_praise receives type 1, the comment id, the new praised flag
                    // and the new count.
                    ActionEvent event = new ActionEvent("action_update_praise", bundle);
                    EventBus.getDefault().post(event);
                }

                // Errors get only DialogJsonCallback's own handling, so the counts and icon stay
                // unchanged.
                @Override
                public void onError(Call call, Response response, Exception ex) {
                    super.onError(call, response, ex);
                }
            });
        }

        // 取消赞
        private void cancelPraise() {
            HttpParams params = new HttpParams();
            params.put("id", comment.id);
            params.put("item", "comment");
            OkGo.post(Urls.CANCEL_PRAISE).tag(context).params(params).execute(new DialogJsonCallback<HttpResponse<BaseModel>>((BaseSwipeActivity) context) {
                @Override
                public void onSuccess(HttpResponse<BaseModel> baseModelHttpResponse) {
                    onCancelPraiseSuccess(baseModelHttpResponse);
                }

                // This mirrors onPraiseSuccess in reverse. zan_num 10 becomes 9 and is_zan becomes
                // 0, and the event carries arg.bol false with arg.num 9.
                public void onCancelPraiseSuccess(HttpResponse<BaseModel> response) {
                    comment.zan_num--;
                    comment.is_zan = 0;
                    mPraiseNumTv.setText(NumberFormatter.formatCount(comment.zan_num));
                    mPraiseIv.setImageResource(comment.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                    Bundle bundle = new Bundle();
                    bundle.putInt("arg.type", 1);
                    bundle.putString("arg.niubiid", comment.id);
                    bundle.putBoolean("arg.bol", false);
                    bundle.putInt("arg.num", comment.zan_num);
                    ActionEvent event = new ActionEvent("action_update_praise", bundle);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(Call call, Response response, Exception ex) {
                    super.onError(call, response, ex);
                }
            });
        }
    }
}
