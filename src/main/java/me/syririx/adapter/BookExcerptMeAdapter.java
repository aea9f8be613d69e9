/*
 * Shows a list of book excerpts, each row being either quoted text or a screenshot, with an
 * optional note, chapter, page, and praise and comment counts. getItemViewType passes each
 * excerpt's type to onCreateViewHolder to choose the layout. onBindViewHolder then fills the row
 * with bindData and wires its clicks with bindListener, both reading the excerpt at the same
 * position. Note expand state is kept per position, so it follows the items only while rows are
 * added through append and removed through clear. Edit, praise and delete clicks must pass a login
 * check before reaching the listener set by setOnSocialBarClickListener, while share, comment,
 * image and user-name clicks start screens directly.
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

public class BookExcerptMeAdapter extends RecyclerView.Adapter<BookExcerptMeAdapter.DigestHolder> {
    /**
     * Starts every screen and loads images and strings, and handleLoginClick casts it to Activity,
     * so the adapter must be given an Activity.
     */
    private Context mContext;
    /**
     * Keys are adapter positions, and a missing key reads as false, so a row's note stays
     * collapsed unless append or a click stored true.
     */
    private SparseBooleanArray mNoteExpandState = new SparseBooleanArray();
    /**
     * Filled with positions as keys by append and bindData; bindData sets it to true for every
     * bound row when mWhereFrom is the notice-message source.
     */
    private SparseBooleanArray mCommentExpandState = new SparseBooleanArray();
    /**
     * Held by reference, so clear empties the caller's list itself.
     */
    private List<Excerpt> mDataList;
    /**
     * Source-screen constant fixed at construction. It decides whether user names are clickable
     * and whether the collapse bar is hidden.
     */
    private int mWhereFrom;
    private OnOperateClickListener mOnSocialBarClickListener;
    private String mBookname;
    public BookExcerptMeAdapter(Context context,String bookname, List<Excerpt> data, int whereFrom) {
        this.mContext = context;
        this.mDataList = data;
        this.mWhereFrom = whereFrom;
        this.mBookname = bookname;
    }

    @Override
    public DigestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        DigestHolder holder;
        // Only DIGEST_TYPE_IMAGE gets the image layout; text and any unknown type fall back to the
        // plain layout. Both layouts feed the same holder class.
        if (Constants.DIGEST_TYPE_IMAGE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest_me_type_img, parent, false);
            holder = new DigestHolder(view);
        } else if (viewType == Constants.DIGEST_TYPE_TEXT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest_me, parent, false);
            holder = new DigestHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest_me, parent, false);
            holder = new DigestHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The excerpt's own type is the view type, so RecyclerView reuses holders only between
        // rows built from the same layout.
        return mDataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(final DigestHolder holder, final int position) {
        // Any exception from either step is logged and reported with a generic toast instead of
        // crashing the list. The row may be left partly bound, and if bindData fails, bindListener
        // is skipped.
        try {
            bindData(holder, position);
            bindListener(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(R.string.sys_err);
        }
    }

    private void bindData(DigestHolder holder, int position) {
        final Excerpt excerpt = mDataList.get(position);
        // Every type other than DIGEST_TYPE_TEXT takes the image branch, including unknown types
        // that got the text layout. Each branch sets both visibilities so nothing carries over
        // from a recycled row.
        if (excerpt.type == Constants.DIGEST_TYPE_TEXT) {
            holder.iv_digest_content.setVisibility(View.GONE);
            holder.tv_digest_content.setVisibility(View.VISIBLE);
            holder.tv_digest_content.setText(excerpt.content);
        } else {
            holder.iv_digest_content.setVisibility(View.VISIBLE);
            holder.tv_digest_content.setVisibility(View.GONE);

            // Loads a thumbnail by appending THUMB_SUFFIX to the screenshot address, while a tap
            // on the image opens the full screenshot. The same placeholder covers both loading and
            // failure.
            Glide.with(mContext)
                    .load(excerpt.screenshot + Constants.THUMB_SUFFIX)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_digest_image)
                    .error(R.drawable.ic_placeholder_digest_image)
                    .into(holder.iv_digest_content);
        }

        final UserInfoEntity user_info = excerpt.user_info;
        // The name is set when user_info is present and cleared otherwise.
        if (user_info != null) {
            holder.tv_mark_user.setText(user_info.username);
        } else {
            holder.tv_mark_user.setText(null);
        }

        // 章节
        holder.tv_chapter.setText(mContext.getString(R.string.chapter_suffix) + excerpt.menu_title);
        // INVISIBLE rather than GONE keeps the chapter's space in the row. A null or empty title
        // is still written into the text, but the view stays hidden because isEmpty treats null as
        // empty.
        holder.tv_chapter.setVisibility(TextUtils.isEmpty(excerpt.menu_title) ? View.INVISIBLE : View.VISIBLE);
        // 笔记
        holder.tv_mark_content.setText(excerpt.note);
        // 创建时间
        holder.tv_note_create_time.setText(Utils.getFormatTime(String.valueOf(excerpt.created_at)));

        // 是否显示笔记
        boolean hasNote = !TextUtils.isEmpty(excerpt.note);
        // Exactly one of the note text and the no-note hint is shown; a null or empty note shows
        // the hint.
        holder.tv_mark_content.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        holder.tv_no_note.setVisibility(hasNote ? View.GONE : View.VISIBLE);
        // 书的页数
        holder.tv_page_no.setText("P." + excerpt.page_num);
        // Page 0 counts as no page: "P.0" is set but hidden, and its space is kept.
        holder.tv_page_no.setVisibility(0 == excerpt.page_num ? View.INVISIBLE : View.VISIBLE);
        boolean noPraise = 0 == excerpt.zan_num;
        // Zero counts show as empty text rather than "0". For example, zan_num 5 shows "5" and
        // zan_num 0 shows nothing; the comment count works the same way.
        holder.tv_praise_num.setText(noPraise ? null : String.valueOf(excerpt.zan_num));
        holder.tv_comment_num.setText(0 == excerpt.comment_num ? null : String.valueOf(excerpt.comment_num));

        // Any nonzero is_zan counts as praised.
        holder.tv_praise.setBackgroundResource(0 != excerpt.is_zan ?
                R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);

        // Calling equals on the literal means a null publish_state just hides the icon instead of
        // throwing.
        holder.iv_publish.setVisibility("save".equals(excerpt.publish_state) ? View.VISIBLE : View.GONE);
        // For the notice-message source, every bound row records its comments as expanded and
        // hides the collapse bar. No branch shows the bar again, which works because mWhereFrom
        // never changes for this adapter.
        if (Constants.TYPE_FROM_NOTICE_MESSAGE_DIGEST == mWhereFrom) {
            mCommentExpandState.put(position, true);
            holder.ll_collapse.setVisibility(View.GONE);
        }
        // When expanded, the arrow points up and the note section is visible; otherwise the arrow
        // points down and the section is hidden. The rl_expand click flips both in the same way.
        boolean expand = mNoteExpandState.get(position);
        holder.expand_view.setImageResource(expand ? R.drawable.ic_arrow_top : R.drawable.ic_arrow_bottom);
        holder.layout_mark_content.setVisibility(mNoteExpandState.get(position) ? View.VISIBLE : View.GONE);
    }

    private void bindListener(DigestHolder holder, final int position) {
        final Excerpt excerpt = mDataList.get(position);
        // For the user center source no listener is set, so tapping the name does nothing there.
        // Elsewhere the tap opens the user center for excerpt.user_info.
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

        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShareEditActivity.class);
                ShareEditActivity.initArguments(intent, mBookname, excerpt, null);
                mContext.startActivity(intent);
            }
        });

        // 点击图片
        holder.iv_digest_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewManager.loadImage(mContext, excerpt.screenshot);
            }
        });

        // 点击评论图标
        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentDetailActivity.class);
                // Opens the comment thread by excerpt id, tagged as an excerpt comment from the
                // default excerpt source, whatever screen this adapter serves.
                CommentDetailActivity.initArguments(intent, mBookname, excerpt.id, Constants.TYPE_COMMENT_EXCERPT,
                        Constants.FROM_DEFAULT_EXCERPT);
                mContext.startActivity(intent);
            }
        });

        // position and holder are captured when the row is bound. The click reads and flips the
        // stored state and updates the views at once without notifying the adapter, and later
        // binds of that position read the flipped value.
        holder.rl_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expand = mNoteExpandState.get(position);
                holder.layout_mark_content.setVisibility(expand ? View.GONE : View.VISIBLE);
                holder.expand_view.setImageResource(expand ? R.drawable.ic_arrow_bottom : R.drawable.ic_arrow_top);
                mNoteExpandState.put(position, !expand);
            }
        });

        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleLoginClick runs first, so the login check happens even when no listener is
                // set; if it returns false, the listener is never called.
                if (handleLoginClick() && null != mOnSocialBarClickListener) {
                    mOnSocialBarClickListener.onEditClick(position, excerpt);
                }
            }
        });

        holder.btn_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handleLoginClick() && null != mOnSocialBarClickListener) {
                    // Passes the current praised state so the listener can decide whether to
                    // praise or undo; the row's views are not changed here.
                    mOnSocialBarClickListener.onPraiseClick(0 != excerpt.is_zan, excerpt);
                }
            }
        });

        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handleLoginClick() && null != mOnSocialBarClickListener) {
                    // Passes the position captured at bind time and the excerpt id; this adapter
                    // does not remove the row itself.
                    mOnSocialBarClickListener.onDelClick(position, excerpt.id);
                }
            }
        });
    }

    public void setOnSocialBarClickListener(OnOperateClickListener listener) {
        this.mOnSocialBarClickListener = listener;
    }

    /**
     * Adds only excerpts not already listed, as decided by Excerpt.equals through contains. Each
     * new item goes at the next index, with its note expanded when it has note text and its
     * comments collapsed. For example, with 10 rows and 3 incoming items of which 1 is already
     * present, rows 10 and 11 are added and notifyItemRangeInserted(10, 2) is sent; if all are
     * present, the count is 0.
     */
    public void append(List<Excerpt> data) {
        // A list that Utils.isNullForList rejects is ignored, and no notify is sent.
        if (!Utils.isNullForList(data)) {
            int start = mDataList.size();
            for (Excerpt excerpt : data) {
                if (!mDataList.contains(excerpt)) {
                    mDataList.add(excerpt);
                    // Keys only rise with each add, which suits SparseBooleanArray.append, since
                    // it is cheapest when keys arrive in increasing order.
                    mNoteExpandState.append(mDataList.size() - 1, !TextUtils.isEmpty(excerpt.note));
                    mCommentExpandState.append(mDataList.size() - 1, false);
                }
            }
            notifyItemRangeInserted(start, mDataList.size() - start);
        }
    }

    public void clear() {
        // The size is read before clearing because notifyItemRangeRemoved needs the old count.
        // Both state arrays are emptied so later rows at the same positions start collapsed.
        int size = mDataList.size();
        mDataList.clear();
        mNoteExpandState.clear();
        mCommentExpandState.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Returns whatever Utils.checkLogin decides for the hosting Activity; the cast throws if
     * mContext is not an Activity.
     */
    private boolean handleLoginClick() {
        return Utils.checkLogin((Activity) mContext);
    }

    /**
     * Receives the edit, praise and delete clicks, each only after the login check has passed.
     */
    public interface OnOperateClickListener {
        void onEditClick(int position, Excerpt book);

        void onPraiseClick(boolean isPraised, Excerpt book);

        void onDelClick(int position, long id);
    }

    /**
     * An inner class holding one row's views. Its fields are package-visible because the
     * ViewBinder in this package assigns them directly.
     */
    public class DigestHolder extends BaseViewHolder {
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
        @Bind(R.id.ll_edit)
        LinearLayout btn_edit;
        @Bind(R.id.ll_del)
        LinearLayout btn_del;
        @Bind(R.id.tv_praise_num)
        TextView tv_praise_num;
        @Bind(R.id.tv_comment_num)
        TextView tv_comment_num;
        @Bind(R.id.tv_praise)
        TextView tv_praise;
        @Bind(R.id.ll_share)
        LinearLayout btn_share;
        @Bind(R.id.ll_comment)
        LinearLayout btn_comment;
        @Bind(R.id.expand_view)
        ImageView expand_view;
        @Bind(R.id.ll_collapse)
        LinearLayout ll_collapse;
        @Bind(R.id.expand_comment_layout)
        LinearLayout expand_comment_layout;
        @Bind(R.id.layout_mark_content)
        LinearLayout layout_mark_content;
        @Bind(R.id.comment_container)
        LinearLayout comment_container;
        @Bind(R.id.tv_chapter)
        TextView tv_chapter;
        @Bind(R.id.tv_page_no)
        TextView tv_page_no;
        @Bind(R.id.tv_note_create_time)
        TextView tv_note_create_time;
        @Bind(R.id.tv_no_note)
        TextView tv_no_note;
        @Bind(R.id.iv_publish)
        ImageView iv_publish;
        @Bind(R.id.rl_expand)
        RelativeLayout rl_expand;

        public DigestHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
