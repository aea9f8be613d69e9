/*
 * Shows a list of BookComment items in a RecyclerView, one inflated row per list entry, and routes
 * taps on each row to screens or to a registered callback. onBindViewHolder first fills the row
 * from the comment, then attaches listeners that capture that comment and its position. Share,
 * comment and user-name taps start activities directly, while praise, edit and delete taps go to
 * OnSocialBarClickListener after a login check. The list given to the constructor is kept and
 * changed in place by append and clear, which then notify the view of the changed range.
 * mWhereFrom changes both binding and listeners: notice-message rows hide the social bar and stay
 * expanded, and user-center lists get no user-name link.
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

/**
 * 书评
 */
public class BookCommentNewMeAdapter extends RecyclerView.Adapter<BookCommentNewMeAdapter.BookCommentHolder>  {
    /**
     * Held by reference, not copied: append and clear change the caller's list too, and the
     * adapter reads it on every count and bind.
     */
    private List<BookComment> mDatas;
    private Context mContext;
    private String mBookname;
    private int mWhereFrom;
    private OnSocialBarClickListener mOnOperateClickListener;
    /**
     * Expanded flag per adapter position; SparseBooleanArray returns false for positions never
     * written.
     */
    private SparseBooleanArray mCommentExpandState = new SparseBooleanArray();

    /**
     * The context is later cast to Activity in handleLoginClick, so it must be an Activity or the
     * login-gated taps throw ClassCastException.
     */
    public BookCommentNewMeAdapter(Context context, String bookname, List<BookComment> datas, int from) {
        mDatas =  datas;
        mContext = context;
        mWhereFrom = from;
        mBookname = bookname;
    }

    @Override
    public BookCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bookdetail_comment_self, parent, false);
        return new BookCommentHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(BookCommentHolder holder, int position) {
        // Any exception while binding is printed and reported with a generic toast instead of
        // crashing the list; if bindData throws, bindListener is skipped for that row.
        try {
            bindData(holder, position);
            bindListener(holder, position);
        }catch(Exception e){
            e.printStackTrace();
            Utils.showToast(R.string.sys_err);
        }
    }

    private void bindData(final BookCommentHolder holder, final int position){
        BookComment bookComment = mDatas.get(position);
        holder.tv_comment_content.setText(bookComment.content);
        holder.tv_info_user.setText(bookComment.user_info.username);
        holder.tv_info_time.setText(Utils.getFormatTime(bookComment.created_at));
        //点赞数<=0时，不显示点赞数
        boolean hidePraiseNum = (0 == bookComment.zan_num);
        try {
            hidePraiseNum = hidePraiseNum || (bookComment.zan_num <= 0);
        } catch (NumberFormatException e) {}
        // setText(null) blanks the view, so a reused row never shows the previous row's count. For
        // example, zan_num 5 gives "5", while 0 or -2 gives a blank.
        holder.tv_praise_num.setText(hidePraiseNum ? null : bookComment.zan_num + "");
        // Only exactly zero is blanked here: comment_num 0 gives a blank and 7 gives "7", while a
        // negative value would still be shown.
        holder.tv_comment_num.setText(bookComment.comment_num == 0 ? null : bookComment.comment_num + "");
        boolean isFav = (1 == bookComment.is_fav);
        boolean isPraise = (1 == bookComment.is_zan);
        // Set on every bind so a reused holder does not keep another comment's praise icon; is_zan
        // 1 selects the selected icon, any other value the normal one.
        holder.tv_praise.setBackgroundResource(isPraise ? R.drawable.ic_praise_selected :
                                                                           R.drawable.ic_praise_normal);

        // In notice-message mode the position is marked expanded just before it is read, so the
        // expanded layout is always visible and the collapse control hidden. In other modes
        // bindData leaves these three views at whatever visibility they already have.
        if(Constants.TYPE_FROM_NOTICE_MESSAGE_BOOKCOMMENT == mWhereFrom){
            holder.layout_social_bar.setVisibility(View.GONE);
            //取得展开折叠的状态，并设置展开的布局
            mCommentExpandState.put(position, true);
            holder.ll_collapse.setVisibility(View.GONE);
            holder.expand_comment_layout.setVisibility(mCommentExpandState.get(position) ? View.VISIBLE :
                                                                                                View.GONE);
        }
    }

    /**
     * Runs on every bind and replaces the holder's listeners, so each tap acts on the comment and
     * position captured at this bind. If items move without a rebind, the position handed to
     * onEditClick and onDelClick is still the old one.
     */
    private void bindListener(final BookCommentHolder holder, final int position) {
        final BookComment bookComment = mDatas.get(position);

        //进入用户中心
        if(Constants.FROM_USER_CENTER != mWhereFrom){
            holder.tv_info_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewUserCenterActivity.class);
                    NewUserCenterActivity.initArguments(intent, bookComment.user_info, false);
                    mContext.startActivity(intent);
                }
            });
        }

        //点击分享按钮，分享出去
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs no login check; the book name and comment go to ShareEditActivity,
                // with null as the second argument.
                Intent intent = new Intent(mContext, ShareEditActivity.class);
                ShareEditActivity.initArguments(intent, mBookname, null, bookComment);
                mContext.startActivity(intent);
            }
        });

        //点赞（取消点赞）
        holder.btn_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter changes neither is_zan nor zan_num; it only reports whether the
                // comment was praised before, so the listener must update the data and refresh the
                // row. Without a listener the tap does nothing beyond the login check.
                if(handleLoginClick()){
                    if (mOnOperateClickListener != null) {
                        mOnOperateClickListener.onPraiseClick(bookComment.is_zan == 1, bookComment);
                    }
                }

            }
        });

        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(mContext, CommentDetailActivity.class);
                CommentDetailActivity.initArguments(intent, mBookname, bookComment.id,
                        Constants.TYPE_COMMENT_BOOK_COMMENT, Constants.FROM_DEFAULT_BOOK_COMMENT);
                mContext.startActivity(intent);
            }
        });

        //进入详情
        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail needs login; the book name and the comment's id tell
                // CommentDetailActivity what to show.
                if(handleLoginClick()){
                    Intent intent= new Intent(mContext, CommentDetailActivity.class);
                    CommentDetailActivity.initArguments(intent, mBookname, bookComment.id,
                            Constants.TYPE_COMMENT_BOOK_COMMENT, Constants.FROM_DEFAULT_BOOK_COMMENT);
                    mContext.startActivity(intent);
                }

            }
        });

        //进入编辑书评
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(handleLoginClick()){
                    if (mOnOperateClickListener != null) {
                        // Passes the position captured when the row was bound, not the holder's
                        // current adapter position.
                        mOnOperateClickListener.onEditClick(position, bookComment);
                    }
                }

            }
        });

        //删除该书评
        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(handleLoginClick()){
                    if (mOnOperateClickListener != null) {
                        // The adapter neither removes the item nor notifies; any removal happens
                        // in the listener, which gets the bind-time position.
                        mOnOperateClickListener.onDelClick(position, bookComment);
                    }
                }

            }
        });

        //收起相关书评
        holder.ll_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row is hidden and its state saved as false. In notice-message mode the
                // next bind writes true again, and there ll_collapse is hidden anyway.
                holder.expand_comment_layout.setVisibility(View.GONE);
                mCommentExpandState.put(position, false);
            }
        });
    }


    @Deprecated
    public void append(BookComment[] datas){
        // Items already present by equals are skipped, including repeats inside the incoming
        // array, since contains checks the growing list. The insert notice covers only the new
        // tail. Example: 10 items plus an array of 3 with one already listed gives
        // notifyItemRangeInserted(10, 2).
        int origCount = mDatas.size();
        for (BookComment data : datas) {
            if(!mDatas.contains(data)){
                mDatas.add(data);
            }
        }
        notifyItemRangeInserted(origCount, mDatas.size() - origCount);
    }

    public void append(List<BookComment> datas){
        // When Utils.isNullForList reports the input, nothing changes and no notification is sent.
        if(Utils.isNullForList(datas)){
            return;
        }
        // Same duplicate skipping and tail notice as the array overload; if every item is already
        // present, the range count is zero.
        int origCount = mDatas.size();
        for (BookComment data : datas) {
            if(!mDatas.contains(data)){
                mDatas.add(data);
            }
        }
        notifyItemRangeInserted(origCount, mDatas.size() - origCount);
    }

    public void clear() {
        // The count is read before clearing so the removal notice spans all old rows, e.g. 8 rows
        // give notifyItemRangeRemoved(0, 8).
        int count = mDatas.size();
        mDatas.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void setOnSocialBarClickListener(OnSocialBarClickListener listener) {
        // Only one listener is kept; a later call replaces it, and null turns off the praise, edit
        // and delete callbacks.
        mOnOperateClickListener = listener;
    }

    /**
     * Callbacks receive the comment and, for edit and delete, the position captured at bind time.
     */
    public interface OnSocialBarClickListener {
        //点赞,isPraise是否原先赞过
        void onPraiseClick(boolean isPraise, BookComment bookComment);

        //编辑位置,position
        void onEditClick(int position, BookComment bookComment);

        //删除位置,position,
        void onDelClick(int position, BookComment bookComment);
    }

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
        @Bind(R.id.tv_praise_num)
        TextView tv_praise_num;
        @Bind(R.id.tv_comment_num)
        TextView tv_comment_num;
        @Bind(R.id.tv_praise)
        TextView tv_praise;

        @Bind(R.id.ll_edit)
        LinearLayout btn_edit;

        @Bind(R.id.ll_del)
        LinearLayout btn_del;

        @Bind(R.id.ll_share)
        LinearLayout btn_share;

        @Bind(R.id.ll_comment)
        LinearLayout btn_comment;

        @Bind(R.id.ll_collapse)
        LinearLayout ll_collapse;

        @Bind(R.id.expand_comment_layout)
        LinearLayout expand_comment_layout;


        public BookCommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //检测登录的提示
    private boolean handleLoginClick() {
        // Gates the praise, comment-detail, edit and delete taps; each goes ahead only when
        // Utils.checkLogin returns true.
        return  Utils.checkLogin((Activity) mContext);
    }
}
