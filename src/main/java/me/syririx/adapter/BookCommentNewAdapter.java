/*
 * Shows book comments in a RecyclerView, one row per comment with its content, author, time,
 * praise and comment counts and a bar of social buttons. onBindViewHolder fills the row and then
 * attaches its click handlers. Any exception is logged and answered with an error toast rather
 * than crashing the list. Author, share and reply clicks start other screens. Praise and collect
 * clicks pass the comment and its current state to a listener set through
 * setOnSocialBarClickListener, after a login check. The whereFrom code given at construction hides
 * the author link for the user center; for notice messages it hides the social bar and forces the
 * row expanded.
 */
package me.syririx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.CommentDetailActivity;
import me.syririx.activities.NewUserCenterActivity;
import me.syririx.activities.ShareEditActivity;
import me.syririx.bean.BookComment;
import me.syririx.holder.BaseViewHolder;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

public class BookCommentNewAdapter extends RecyclerView.Adapter<BookCommentNewAdapter.BookCommentHolder> {
    private List<BookComment> mDatas = null;
    /**
     * Per-position expanded flags, keyed by adapter position at bind time; positions never set
     * read false.
     */
    private SparseBooleanArray mCommentExpandState = new SparseBooleanArray();

    private Context mContext;
    /**
     * Optional: while it is null, praise and collect clicks do nothing after the login check.
     */
    private OnSocialBarClickListener mOnOperateClickListener;
    private int mWhereFrom;
    private String mBookname;

    public BookCommentNewAdapter(Context context, String bookname, List<BookComment> dataList, int whereFrom) {
        // The list is stored as passed, so append and clear modify the caller's list.
        mDatas = dataList;
        mContext = context;
        mWhereFrom = whereFrom;
        mBookname = bookname;
    }

    @Override
    public BookCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_comment, parent, false);
        return new BookCommentHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(BookCommentHolder holder, int position) {
        // An exception here, for example from a comment whose user_info is null, leaves the row
        // partly bound: whatever was set before the failure stays.
        try {
            bindData(holder, position);
            bindListener(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(R.string.sys_err);
        }
    }

    private void bindData(BookCommentHolder holder, int position) {
        final BookComment bookComment = mDatas.get(position);
        holder.tv_comment_content.setText(bookComment.content);
        holder.tv_info_user.setText(bookComment.user_info.username);
        holder.tv_info_time.setText(Utils.getFormatTime(bookComment.created_at));

        boolean isPraiseEmpty = bookComment.zan_num == 0;
        try {
            // Counts of zero or below show no number: 0 or -1 clears the text, while 5 shows "5".
            isPraiseEmpty = bookComment.zan_num <= 0;
        } catch (NumberFormatException e) {

        }
        holder.tv_praise_num.setText(isPraiseEmpty ? null : bookComment.zan_num + "");
        // The comment count is hidden only at exactly 0.
        holder.tv_comment_num.setText(bookComment.comment_num == 0 ? null : bookComment.comment_num + "");

        // Only the value 1 counts as set; any other value is treated as unset.
        boolean is_fav = bookComment.is_fav == 1;
        boolean is_zan = bookComment.is_zan == 1;

        // The icon is applied as a background, chosen by the praised or collected flag.
        holder.tv_praise.setBackgroundResource(is_zan ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);
        holder.tv_collect.setBackgroundResource(is_fav ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);
        // Notice-message rows record the position as expanded before reading the flag, so the read
        // returns true and the expanded area is made visible. Rows from other sources leave these
        // views as they are.
        if (Constants.TYPE_FROM_NOTICE_MESSAGE_BOOKCOMMENT == mWhereFrom) {
            holder.layout_social_bar.setVisibility(View.GONE);
            mCommentExpandState.put(position, true);
            holder.ll_collapse.setVisibility(View.GONE);
            holder.expand_comment_layout.setVisibility(mCommentExpandState.get(position) ? View.VISIBLE : View.GONE);
        }
    }

    private void bindListener(final BookCommentHolder holder, final int position) {
        // The listeners capture this comment and position, so they act on the item shown at bind
        // time.
        final BookComment bookComment = mDatas.get(position);
        //点击用户名
        if (Constants.FROM_USER_CENTER != mWhereFrom) {
            // Not attached when already in the user center, so tapping the author name there opens
            // nothing new.
            holder.tv_info_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewUserCenterActivity.class);
                    NewUserCenterActivity.initArguments(intent, bookComment.user_info, false);
                    mContext.startActivity(intent);
                }
            });
        }

        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShareEditActivity.class);
                ShareEditActivity.initArguments(intent, mBookname, null, bookComment);
                mContext.startActivity(intent);
            }
        });

        holder.btn_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when Utils.checkLogin returns true for the host activity.
                if (handleLoginClick()) {
                    if (mOnOperateClickListener != null)
                        mOnOperateClickListener.onPraiseClick(bookComment.is_zan == 1, bookComment);
                }
            }
        });
        holder.btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handleLoginClick()) {
                    if (mOnOperateClickListener != null)
                        mOnOperateClickListener.onCollectClick(bookComment.is_fav == 1, bookComment);
                }
            }
        });
        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handleLoginClick()) {
                    Intent intent = new Intent(mContext, CommentDetailActivity.class);
                    // Opens the detail screen for this comment id with the book-comment type and
                    // default-source constants.
                    CommentDetailActivity.initArguments(intent, mBookname, bookComment.id, Constants.TYPE_COMMENT_BOOK_COMMENT, Constants.FROM_DEFAULT_BOOK_COMMENT);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.ll_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapse is recorded for the position; of the shown code, only
                // notice-message binds read that flag, and they set it back to true first.
                holder.expand_comment_layout.setVisibility(View.GONE);
                mCommentExpandState.put(position, false);
            }
        });
    }


    /**
     * Same dedup-and-notify steps as the list overload below, but without its check on the input.
     */
    @Deprecated
    public void append(BookComment[] data) {
        int oldSize = mDatas.size();
        for (BookComment book : data) {
            if (!mDatas.contains(book)) {
                mDatas.add(book);
            }
        }
        notifyItemRangeInserted(oldSize, mDatas.size() - oldSize);
    }

    public void append(List<BookComment> data) {
        // Does nothing, and sends no notification, when Utils.isNullForList returns true for data.
        if (!Utils.isNullForList(data)) {
            int oldSize = mDatas.size();
            for (BookComment bookComment : data) {
                // contains relies on BookComment.equals, and repeats within data are added only
                // once. Example: 20 rows plus 5 given, 2 of them already present, inserts at 20
                // with a count of 3.
                if (!mDatas.contains(bookComment)) {
                    mDatas.add(bookComment);
                }
            }
            notifyItemRangeInserted(oldSize, mDatas.size() - oldSize);
        }
    }

    public void clear() {
        // The size is captured before clearing for the removal range. The expand-state map is not
        // reset.
        int size = mDatas.size();
        mDatas.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Row holder whose view fields are assigned by ButterKnife.bind when it is constructed.
     */
    public class BookCommentHolder extends BaseViewHolder {
        @Bind(R.id.tv_comment_content)
        TextView tv_comment_content;
        @Bind(R.id.tv_info_user)
        TextView tv_info_user;
        @Bind(R.id.tv_info_time)
        TextView tv_info_time;

        @Bind(R.id.layout_social_bar)
        LinearLayout layout_social_bar;
        @Bind(R.id.ll_praise)
        LinearLayout btn_praise;
        @Bind(R.id.ll_collect)
        LinearLayout btn_collect;
        @Bind(R.id.tv_praise_num)
        TextView tv_praise_num;
        @Bind(R.id.tv_comment_num)
        TextView tv_comment_num;
        @Bind(R.id.tv_praise)
        TextView tv_praise;
        @Bind(R.id.tv_collect)
        TextView tv_collect;
        @Bind(R.id.ll_share)
        LinearLayout btn_share;
        @Bind(R.id.ll_comment)
        LinearLayout btn_comment;
        @Bind(R.id.ll_collapse)
        LinearLayout ll_collapse;
        @Bind(R.id.expand_comment_layout)
        LinearLayout expand_comment_layout;

        @Bind(R.id.comment_container)
        LinearLayout comment_container;

        public BookCommentHolder(View itemView) {
            super(itemView);
            // Runs in the constructor because bindData reads these fields as soon as the holder is
            // bound.
            ButterKnife.bind(this, itemView);
        }
    }

    private boolean handleLoginClick() {
        // Casts mContext to Activity, so the adapter must be built with an Activity context or any
        // login check throws ClassCastException.
        return Utils.checkLogin((Activity) mContext);
    }

    public void setOnSocialBarClickListener(OnSocialBarClickListener listener) {
        mOnOperateClickListener = listener;
    }

    /**
     * Receives praise and collect clicks after a successful login check. isAdd carries the
     * comment's current flag.
     */
    public interface OnSocialBarClickListener {
        void onPraiseClick(boolean isAdd, BookComment bookComment);

        void onCollectClick(boolean isAdd, BookComment bookComment);
    }
}
