/*
 * Shows excerpts in a RecyclerView, each row as text or a loaded screenshot, with author, chapter,
 * page, a collapsible note and a bar for praise, collect, share and comment. onCreateViewHolder
 * picks a layout from the excerpt's type, and onBindViewHolder fills the row through bindData and
 * then wires clicks through bindListener. Per-position note expansion lives in a
 * SparseBooleanArray: bindData reads it, the expand click flips it, and append seeds it. Praise
 * and collect clicks must pass a login check before reaching the registered
 * OnOperateClickListener.
 */
package me.syririx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.CommentDetailActivity;
import me.syririx.activities.NewUserCenterActivity;
import me.syririx.activities.PhotoViewManager;
import me.syririx.activities.ShareEditActivity;
import me.syririx.bean.Excerpt;
import me.syririx.bean.UserInfoEntity;
import me.syririx.holder.BaseViewHolder;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

/**
 * 书摘列表
 */
public class BookExcerptAdapter extends RecyclerView.Adapter<BookExcerptAdapter.DigestHolder> {
    /**
     * May stay null, in which case praise and collect clicks do nothing after the login check.
     */
    private OnOperateClickListener mOnSocialBarClickListener;
    private List<Excerpt> mDataList;
    private Context mContext;
    // 书名
    private String mBookname;
    /**
     * Keyed by adapter position, and a missing key reads as false. So rows from the constructor's
     * list start collapsed, while rows added by append start expanded when they have a note.
     */
    private SparseBooleanArray mNoteExpandState = new SparseBooleanArray();
    private SparseBooleanArray mCommentExpandState = new SparseBooleanArray();

    /**
     * Compared against Constants values to hide the social bar for notice messages and to leave
     * the author name unclickable inside the user center.
     */
    private int mWhereFrom;

    /**
     * 构造函数
     *
     * @param context         上下文
     * @param bookName        书名
     * @param dataList        数据
     * @param whereFrom 从哪里来 ，影响显示的ui明文
     */
    public BookExcerptAdapter(Context context, String bookName, List<Excerpt> dataList, int whereFrom) {
        super();
        this.mContext = context;
        // The list is kept by reference, so append and clear change the caller's list as well.
        this.mDataList = dataList;
        this.mWhereFrom = whereFrom;
        this.mBookname = bookName;

    }

    @Override
    public DigestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DigestHolder holder = null;
        // The image layout is used only for DIGEST_TYPE_IMAGE; text and any unknown type get the
        // text layout. Both layouts must carry every id DigestHolder binds.
        if(Constants.DIGEST_TYPE_IMAGE == viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest_type_img, parent, false);
            holder = new DigestHolder(itemView);
        }else if(Constants.DIGEST_TYPE_TEXT == viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest, parent, false);
            holder = new DigestHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest, parent, false);
            holder = new DigestHolder(itemView);
        }
        return holder;
    }



    @Override
    public int getItemViewType(int position) {
        // Returning the excerpt's own type hands onCreateViewHolder the value it switches on, and
        // RecyclerView reuses holders only between rows of equal type.
        return mDataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public void onBindViewHolder(final DigestHolder holder, final int position) {
        // Any exception while filling or wiring a row is printed and shown as a system-error toast
        // instead of crashing, which can leave that row partly bound.
        try {
            bindData(holder, position);
            bindListener(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(R.string.sys_err);
        }
    }

    private void bindData(DigestHolder holder, int position) {
        Excerpt excerpt = this.mDataList.get(position);
        // Only DIGEST_TYPE_TEXT shows text; every other type takes the image branch and loads its
        // screenshot.
        if(Constants.DIGEST_TYPE_TEXT == excerpt.type){
            //若是文字类型
            holder.iv_digest_content.setVisibility(View.GONE);
            holder.tv_digest_content.setVisibility(View.VISIBLE);
            // 正文
            holder.tv_digest_content.setText(excerpt.content);
        }else{
            holder.iv_digest_content.setVisibility(View.VISIBLE);
            holder.tv_digest_content.setVisibility(View.GONE);
            // A fixed query suffix is appended to the screenshot URL. The same drawable serves as
            // placeholder while loading and after a failed load.
            Glide.with(mContext).load(excerpt.screenshot + "?imageView2/2/w/480/q/85/webp")
                    .centerCrop().placeholder(R.drawable.ic_placeholder_digest_image)
                    .error(R.drawable.ic_placeholder_digest_image)
                    .into(holder.iv_digest_content);
        }

        // 作者
        UserInfoEntity user_info = excerpt.user_info;
        holder.tv_mark_user.setText(user_info != null ? user_info.username : null);
        // 章节名
        holder.tv_chapter.setText(mContext.getString(R.string.chapter_suffix) + excerpt.menu_title);
        // INVISIBLE rather than GONE keeps the chapter's space in the row when menu_title is null
        // or empty.
        holder.tv_chapter.setVisibility(TextUtils.isEmpty(excerpt.menu_title) ? View.INVISIBLE : View.VISIBLE);

        // 批注
        holder.tv_mark_content.setText(excerpt.note);
        holder.tv_note_create_time.setText(Utils.getFormatTime(String.valueOf(excerpt.created_at)));
        boolean hasNote = !TextUtils.isEmpty(excerpt.note);
        holder.tv_mark_content.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        // Exactly one of the note text and the no-note label is visible; a null or empty note
        // shows tv_no_note.
        holder.tv_no_note.setVisibility(hasNote ? View.GONE : View.VISIBLE);
        // 页码
        holder.tv_page_no.setText("P." + excerpt.page_num);
        // A page_num of 12 shows "P.12". For 0 the text becomes "P.0" but is hidden.
        holder.tv_page_no.setVisibility(excerpt.page_num == 0 ? View.INVISIBLE : View.VISIBLE);

        // 赞和评论数量
        holder.tv_praise_num.setText(excerpt.zan_num == 0 ? null : String.valueOf(excerpt.zan_num));
        // A count of zero clears the text so no 0 appears, while 5 shows as "5".
        holder.tv_comment_num.setText(excerpt.comment_num == 0 ? null : String.valueOf(excerpt.comment_num));
        // 赞和收藏的状态
        holder.tv_praise.setBackgroundResource(excerpt.is_zan == 0 ? R.drawable.ic_praise_normal : R.drawable.ic_praise_selected);
        holder.tv_collect.setBackgroundResource(excerpt.is_fav == 0 ? R.drawable.ic_collect_normal : R.drawable.ic_collect_selected);
        // 207: 隐藏社交栏并折叠评论
        if (Constants.TYPE_FROM_NOTICE_MESSAGE_DIGEST == mWhereFrom) {
            // For notice messages this runs on every bind. It hides the social bar and the
            // collapse row, and marks this position's comment state true.
            holder.layout_social_bar.setVisibility(View.GONE);
            mCommentExpandState.put(position, true);
            holder.ll_collapse.setVisibility(View.GONE);
        }

        /*批注部分*/
        boolean expandState = mNoteExpandState.get(position);
        // Both the arrow and the note block are set on every bind, because a recycled holder still
        // shows the previous row's state.
        holder.expand_view.setImageResource(expandState ? R.drawable.ic_arrow_top : R.drawable.ic_arrow_bottom);
        holder.layout_mark_content.setVisibility(mNoteExpandState.get(position) ? View.VISIBLE : View.GONE);
    }

    /**
     * Listeners close over this position and its excerpt, so each bind replaces the previous row's
     * handlers on a reused holder.
     */
    private void bindListener(final DigestHolder holder, final int position) {
        final Excerpt excerpt = mDataList.get(position);

        if (Constants.FROM_USER_CENTER != mWhereFrom) {
            holder.tv_mark_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewUserCenterActivity.class);
                    NewUserCenterActivity.initArguments(intent, excerpt.user_info, true);
                    mContext.startActivity(intent);
                }
            });
        }

        // 分享书摘
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShareEditActivity.class);
                ShareEditActivity.initArguments(intent,mBookname, excerpt, null);
                mContext.startActivity(intent);
            }
        });
        // 图片
        holder.iv_digest_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewManager.loadImage(mContext,excerpt.screenshot);
            }
        });
        // 评论
        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentDetailActivity.class);
                CommentDetailActivity.initArguments(intent,
                        mBookname, excerpt.id, Constants.TYPE_COMMENT_EXCERPT, Constants.FROM_DEFAULT_EXCERPT);
                mContext.startActivity(intent);
            }
        });
        // 批注展开
        holder.rl_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored state for the bound position, applies the opposite to the views
                // and stores it, so a later bind of this position keeps the toggle.
                boolean expanded = mNoteExpandState.get(position);
                holder.layout_mark_content.setVisibility(expanded ? View.GONE : View.VISIBLE);
                holder.expand_view.setImageResource(expanded ? R.drawable.ic_arrow_bottom : R.drawable.ic_arrow_top);
                mNoteExpandState.put(position, !expanded);
            }
        });
        // 点赞
        holder.btn_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told only when handleLoginClick returns true. The flag passed is
                // the state before the click: true when is_zan is nonzero.
                boolean handleLogin = handleLoginClick();
                if (handleLogin) {
                    if (mOnSocialBarClickListener != null) {
                        mOnSocialBarClickListener.onPraiseClick(excerpt.is_zan != 0, excerpt);
                    }
                }
            }
        });

        //收藏
        holder.btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handleLoginClick()) {
                    if (mOnSocialBarClickListener != null) {
                        mOnSocialBarClickListener.onCollectClick(excerpt.is_fav != 0, excerpt);
                    }
                }
            }
        });
    }


    public void setOnSocialBarClickListener(OnOperateClickListener socialBarClickListener) {
        this.mOnSocialBarClickListener = socialBarClickListener;
    }

    /**
     * Skips a list that Utils.isNullForList rejects, and any item already present by equals. With
     * 10 rows and 3 new items of which one is a duplicate, positions 10 and 11 are added and
     * seeded, and notifyItemRangeInserted(10, 2) is sent.
     */
    public void append(List<Excerpt> listData) {
        if (!Utils.isNullForList(listData)) {
            int currentCount = mDataList.size();
            for (Excerpt item : listData) {
                if (!mDataList.contains(item)) {
                    mDataList.add(item);
                    // SparseBooleanArray.append is fed the new last index, which is always above
                    // every existing key because indexes only grow until clear.
                    mNoteExpandState.append(mDataList.size() - 1, !TextUtils.isEmpty(item.note));
                    mCommentExpandState.append(mDataList.size() - 1, false);
                }
            }
            // 只通知实际新增的条目（重复的已被跳过）
            notifyItemRangeInserted(currentCount, mDataList.size() - currentCount);
        }
    }

    public void clear() {
        // The size is read before clearing, so notifyItemRangeRemoved covers every removed row.
        // Both state arrays are emptied so reused positions start fresh.
        int size = mDataList.size();
        mDataList.clear();
        mNoteExpandState.clear();
        mCommentExpandState.clear();
        notifyItemRangeRemoved(0, size);
    }

    private boolean handleLoginClick() {
        // The cast requires the adapter's Context to be an Activity; any other Context throws
        // ClassCastException on the first praise or collect click.
        return Utils.checkLogin((Activity) mContext);
    }

    /**
     * Fields are assigned by BookExcerptAdapter$DigestHolder$$ViewBinder through ButterKnife.bind,
     * so they must not be private.
     */
    public class DigestHolder extends BaseViewHolder {
        @Bind(R.id.social_bar_layout)
        LinearLayout layout_social_bar;
        @Bind(R.id.tv_digest_content)
        TextView tv_digest_content;
        @Bind(R.id.iv_digest_content)
        ImageView iv_digest_content;
        @Bind(R.id.tv_mark_user)
        TextView tv_mark_user;
        @Bind(R.id.tv_mark_content)
        TextView tv_mark_content;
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
        @Bind(R.id.expand_view)
        ImageView expand_view;
        @Bind(R.id.ll_collapse)
        LinearLayout ll_collapse;
        @Bind(R.id.layout_mark_content)
        LinearLayout layout_mark_content;
        @Bind(R.id.tv_chapter)
        TextView tv_chapter;
        @Bind(R.id.tv_page_no)
        TextView tv_page_no;
        @Bind(R.id.tv_note_create_time)
        TextView tv_note_create_time;
        @Bind(R.id.tv_no_note)
        TextView tv_no_note;
        @Bind(R.id.rl_expand)
        RelativeLayout rl_expand;

        public DigestHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the state before the click and the excerpt; the adapter itself never
     * changes is_zan or is_fav.
     */
    public interface OnOperateClickListener {
        void onPraiseClick(boolean selected, Excerpt item);

        void onCollectClick(boolean selected, Excerpt item);
    }
}
