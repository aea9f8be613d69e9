/*
 * Shows a user's book digests in a RecyclerView, each row holding either a text or an image
 * excerpt, the note, chapter, page, praise and comment counts, and an inline comment list.
 * getItemViewType passes each digest's type to onCreateViewHolder, which picks the layout.
 * onBindViewHolder then fills the row through bindData and bindCommentData and wires its clicks in
 * bindListener. Two SparseBooleanArrays keyed by position remember which rows have their note and
 * comment areas open, so recycled views are restored on rebind. Edit, delete, praise, comment and
 * reply actions go to an OnOperateClickListener set by the caller, and append and clear change the
 * list while keeping both state maps in step.
 */
package me.syririx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.NewLoginActivity;
import me.syririx.activities.NewUserCenterActivity;
import me.syririx.activities.PhotoViewManager;
import me.syririx.activities.ShareEditActivity;
import me.syririx.db.PersistenceUtils;
import me.syririx.holder.BaseViewHolder;
import me.syririx.model.NewComment;
import me.syririx.model.NewDigest;
import me.syririx.model.UserInfoEntity;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.animutils.AnimOnTouchListener;

/**
 * 书籍摘要列表适配器
 */
public class BookDigestMeAdapter extends RecyclerView.Adapter<BookDigestMeAdapter.DigestHolder> {

    // 摘要数据列表
    private List<NewDigest> mDatas;

    /**
     * Open or closed state of each row's note area, keyed by adapter position; a position never
     * put reads as false, so rows start collapsed.
     */
    private SparseBooleanArray mNoteExpandState = new SparseBooleanArray();

    /**
     * Same per-position state for the comment area; the comment button sets it to open and
     * ll_collapse resets it.
     */
    private SparseBooleanArray mCommentExpandState = new SparseBooleanArray();

    private Context mContext;

    /**
     * Compared with Constants.FROM_USER_CENTER in bindListener; when they are equal, the user name
     * gets no click listener.
     */
    private int mWhereFrom;

    private String mBookname;

    private OnOperateClickListener mOnOperateClickListener;

    /**
     * Callbacks for row actions; every call site checks for null first, so without a listener
     * these taps do nothing.
     */
    public interface OnOperateClickListener {
        void onEdit(int position, NewDigest digest);
        void onDel(int position, NewDigest digest);
        /**
         * collect is the praise state the tap asks for, the opposite of the current plusone flag.
         */
        void onPraiseClick(boolean collect, NewDigest digest);
        void onCommentClick(View cView, int position, NewDigest digest);
        /**
         * childPosition is the index of the tapped comment within the digest's comment list.
         */
        void onReplyCommentClick(View cView, int position, int childPosition, NewDigest digest);
    }

    public BookDigestMeAdapter(Context context, String bookname, List<NewDigest> data, int whereFrom) {
        mDatas = data;
        mContext = context;
        mWhereFrom = whereFrom;
        mBookname = bookname;
    }

    /**
     * The image type gets the image layout, while the text type and any other type get the text
     * layout. Both layouts go into the same DigestHolder, which binds every id as required, so
     * each layout must hold both the text and the image view even though bindData hides one of
     * them.
     */
    @Override
    public DigestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DigestHolder holder;
        View view;
        // 1: 图片摘要, 0: 文字摘要
        if(Constants.DIGEST_TYPE_IMAGE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest_me_type_img, parent, false);
            holder = new DigestHolder(view);
        } else if(Constants.DIGEST_TYPE_TEXT == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest_me, parent, false);
            holder = new DigestHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bookdetail_digest_me, parent, false);
            holder = new DigestHolder(view);
        }

        return holder;
    }

    /**
     * Returns the digest's own type value, which onCreateViewHolder then receives as viewType.
     */
    @Override
    public int getItemViewType(int position) {
        NewDigest digest = mDatas.get(position);
        return digest.getType();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Any exception while binding is caught, printed and shown as a system error toast, so the
     * list does not crash. When bindData throws, bindListener is not reached for that row.
     */
    @Override
    public void onBindViewHolder(DigestHolder holder, int position) {
        try {
            bindData(holder, position);
            bindListener(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(R.string.sys_err);
        }
    }

    /**
     * 列表数据绑定
     * @param holder
     * @param position
     */
    private void bindData(final DigestHolder holder, final int position) {
        final NewDigest digest = mDatas.get(position);
        // Only the text type shows text; every other type, including unknown ones that got the
        // text layout, is shown as an image.
        if(digest.getType() == Constants.DIGEST_TYPE_TEXT) {
            holder.iv_digest_content.setVisibility(View.GONE);
            holder.tv_digest_content.setVisibility(View.VISIBLE);
            holder.tv_digest_content.setText(digest.getContent());
        } else {
            holder.tv_digest_content.setVisibility(View.GONE);
            // A fixed query string is appended to the screenshot URL before loading. The
            // placeholder drawable shows while the image loads and also when loading fails.
            holder.iv_digest_content.setVisibility(View.VISIBLE);

            // 加载摘要图
            Glide.with(mContext)
                    .load(digest.getScreenshot() + "?imageView2/2/w/480/q/85/webp")
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_digest_image)
                    .error(R.drawable.ic_placeholder_digest_image)
                    .into(holder.iv_digest_content);
        }

        // Each digest must carry user_info and menu_info. Both are dereferenced without a check,
        // so a missing one throws and is caught in onBindViewHolder.
        UserInfoEntity user_info = digest.getUser_info();

        holder.tv_mark_user.setText(user_info.getNickname());

        NewDigest.MenuInfoEntity menu_info = digest.getMenu_info();
        // The chapter line is the chapter_suffix string followed by the title, or by
        // no_chapter_info when the title is empty. An empty title also makes the view INVISIBLE,
        // so the fallback text is set but not shown, and the row keeps its space.
        holder.tv_chapter.setText(mContext.getString(R.string.chapter_suffix)
                + (TextUtils.isEmpty(menu_info.getTitle())
                ? mContext.getString(R.string.no_chapter_info) : menu_info.getTitle()));
        holder.tv_chapter.setVisibility(TextUtils.isEmpty(menu_info.getTitle()) ? View.INVISIBLE : View.VISIBLE);
        holder.tv_mark_content.setText(digest.getNote());
        holder.tv_note_create_time.setText(Utils.getFormatTime(digest.getCreated_at()));

        // Exactly one of the note text and the no-note hint is visible.
        boolean hasNote = !TextUtils.isEmpty(digest.getNote());
        holder.tv_mark_content.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        holder.tv_no_note.setVisibility(hasNote ? View.GONE : View.VISIBLE);

        // The page shows as "P." plus page_num, so "12" gives P.12. An empty page_num or "0"
        // leaves the text set but INVISIBLE, still holding its space.
        holder.tv_page_no.setText("P." + digest.getPage_num());
        holder.tv_page_no.setVisibility(!TextUtils.isEmpty(digest.getPage_num()) && !"0".equals(digest.getPage_num()) ? View.VISIBLE : View.INVISIBLE);

        // First guess: there is no count when the string is empty or "0".
        boolean zanEmpty = (TextUtils.isEmpty(digest.getZan_num()) || "0".equals(digest.getZan_num()));
        // A parsable number overrides the guess: "5" shows 5, and "-2" shows nothing. Non-numeric
        // text such as "abc" keeps the first guess and is shown as it is. A null string also
        // throws NumberFormatException here, so it stays empty.
        try {
            if (Integer.parseInt(digest.getZan_num()) > 0) {
                zanEmpty = false;
            } else {
                zanEmpty = true;
            }
        } catch (NumberFormatException e) {
            // 非数字时沿用上面的判断
        }
        // Setting null clears any count left over from a recycled row.
        holder.tv_praise_num.setText(zanEmpty ? null : digest.getZan_num());

        // The count is the size of the comments list carried with the digest, and it is blank when
        // Utils.isNullForList reports none.
        String comment_num = Utils.isNullForList(digest.getComments()) ? "" : digest.getComments().size() + "";
        holder.tv_comment_num.setText(comment_num);

        // Only plusone picks the praise icon; without collect_info the normal icon is used.
        if (digest.collect_info != null) {
            NewDigest.CollectInfoEntity collectInfo = digest.collect_info;
            boolean is_collect = collectInfo.favorite;
            boolean is_praise = collectInfo.plusone;
            holder.tv_praise.setBackgroundResource(is_praise ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);
        } else {
            holder.tv_praise.setBackgroundResource(R.drawable.ic_praise_normal);
        }


        // Comment views are rebuilt on every bind, before the expand states are applied.
        bindCommentData(holder, position);

        // Both expand states are reapplied on each bind because holders are recycled; a view last
        // used for an open row would otherwise stay open.
        boolean expanded = mNoteExpandState.get(position);
        holder.expand_view.setImageResource(expanded ? R.drawable.ic_arrow_top : R.drawable.ic_arrow_bottom);
        holder.layout_mark_content.setVisibility(mNoteExpandState.get(position) ? View.VISIBLE : View.GONE);
        holder.expand_comment_layout.setVisibility(mCommentExpandState.get(position) ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates one item_comment view per comment into comment_container, in list order, and fills
     * in the user name, time and content, the reply button and the avatar.
     */
    private void bindCommentData(final DigestHolder holder, final int position) {
        final NewDigest digest = mDatas.get(position);
        List<NewComment> comments = digest.getComments();
        // The container may still hold the comments of the row this holder showed before, so it is
        // emptied first.
        holder.comment_container.removeAllViews();
        if(!Utils.isNullForList(comments)) {
            View item;
            int commentSize = comments.size();

            for(int i = 0; i < commentSize; i++) {
                final NewComment comment = comments.get(i);
                item = View.inflate(mContext, R.layout.item_comment, null);

                TextView tv_user = (TextView) item.findViewById(R.id.tv_uname);
                final ImageView iv_avatar = (ImageView) item.findViewById(R.id.iv_avatar);
                TextView tv_create_time = (TextView) item.findViewById(R.id.tv_create_time);
                TextView tv_content = (TextView) item.findViewById(R.id.tv_comment_content);
                TextView btn_reply = (TextView) item.findViewById(R.id.btn_reply);

                View divider = item.findViewById(R.id.divider);
                // Only the last comment hides its divider; with three comments, items 0 and 1 show
                // it and item 2 does not.
                divider.setVisibility(i == commentSize - 1 ? View.INVISIBLE : View.VISIBLE);

                tv_user.setText(comment.getUser_info().getNickname());
                tv_create_time.setText(Utils.getFormatTime(comment.getCreated_at()));
                tv_content.setText(comment.getContent());

                // Copied into a final local so the click listener can use the loop index.
                final int childPosition = i;

                // Reply passes the digest position and this comment's index to the listener.
                btn_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnOperateClickListener != null) {
                            mOnOperateClickListener.onReplyCommentClick(v, position, childPosition, digest);
                        }
                    }
                });

                // 加载圆形头像
                Glide.with(mContext).load(comment.getUser_info().getAvatar() + "?imageView2/2/w/100/q/85/webp")
                        .asBitmap().centerCrop()
                        .into(new BitmapImageViewTarget(iv_avatar) {
                            // The default setResource runs first; the bitmap is then replaced by a
                            // circular drawable made from it, so the avatar shows as round.
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                iv_avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                holder.comment_container.addView(item);
            }
        }
    }

    /**
     * Runs on every bind and replaces the listeners the holder had before. Each listener keeps the
     * position and digest that were read at this bind.
     */
    private void bindListener(final DigestHolder holder, final int position) {
        // Each bind gives every button a new touch-animation listener.
        holder.btn_praise.setOnTouchListener(new AnimOnTouchListener());
        holder.btn_del.setOnTouchListener(new AnimOnTouchListener());
        holder.btn_edit.setOnTouchListener(new AnimOnTouchListener());
        holder.btn_comment.setOnTouchListener(new AnimOnTouchListener());
        holder.btn_share.setOnTouchListener(new AnimOnTouchListener());

        final NewDigest digest = mDatas.get(position);

        // The user-name link is set only outside the user center; inside it, the name gets no
        // click listener here.
        if(Constants.FROM_USER_CENTER != mWhereFrom) {
            holder.tv_mark_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewUserCenterActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShareEditActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Tapping the image opens the plain screenshot URL, without the query string used for the
        // list image.
        holder.iv_digest_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewManager.loadImage(mContext, digest.getScreenshot());
            }
        });

        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOperateClickListener != null) {
                    mOnOperateClickListener.onEdit(position, digest);
                }
            }
        });

        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnOperateClickListener != null) {
                    mOnOperateClickListener.onDel(position, digest);
                }
            }
        });

        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about every tap, even when the comment area then stays
                // closed.
                if(mOnOperateClickListener != null) {
                    mOnOperateClickListener.onCommentClick(v, position, digest);
                }

                // 如果评论区已展开,不必展开以下过程
                if(holder.expand_comment_layout.getVisibility() == View.VISIBLE) return;

                // 如果摘要没有任何评论,不展开评论区
                if(Utils.isNullForList(digest.getComments())) return;

                boolean expanded = mCommentExpandState.get(position);
                mCommentExpandState.put(position, !expanded);
                holder.expand_comment_layout.setVisibility(expanded ? View.GONE : View.VISIBLE);
            }
        });

        // Toggles the note area: visibility, arrow icon and stored state flip together. For
        // example, closed (false) becomes VISIBLE with the top arrow and is stored as true.
        holder.expand_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expanded = mNoteExpandState.get(position);
                holder.layout_mark_content.setVisibility(expanded ? View.GONE : View.VISIBLE);
                holder.expand_view.setImageResource(expanded ? R.drawable.ic_arrow_bottom : R.drawable.ic_arrow_top);
                mNoteExpandState.put(position, !expanded);
            }
        });

        // Closes the comment area and records it as closed, whatever its state was before.
        holder.ll_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.expand_comment_layout.setVisibility(View.GONE);
                mCommentExpandState.put(position, false);
            }
        });

        // Captured at bind time; the praise click reads plusone from this object.
        final NewDigest.CollectInfoEntity collectInfo = digest.collect_info;

        holder.btn_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A digest without collect_info gets no praise action.
                if(collectInfo == null)
                    return;

                if(mOnOperateClickListener != null) {
                    // Passes the requested state, the negation of plusone, so true becomes false.
                    // The icon is not changed here; it follows collect_info on a later bind.
                    mOnOperateClickListener.onPraiseClick(!collectInfo.plusone, digest);
                }
            }
        });
    }

    public void setOnOperateClickListener(OnOperateClickListener onItemClickListener) {
        mOnOperateClickListener = onItemClickListener;
    }

    /**
     * Adds the given digests at the end and skips any already in the list by equals, through
     * contains, including a repeat later in the same array. Each added row gets closed note and
     * comment states at its new index. For example, with 10 rows and 3 given, one of them already
     * present, start is 10, two rows are added, and the range (10, 2) is inserted.
     */
    public void append(NewDigest[] digests) {
        int start = mDatas.size();
        for(NewDigest digest : digests) {
            if(mDatas.contains(digest)) continue;
            mDatas.add(digest);
            mNoteExpandState.append(mDatas.size() - 1, false);
            mCommentExpandState.append(mDatas.size() - 1, false);
        }
        notifyItemRangeInserted(start, mDatas.size() - start);
    }

    /**
     * The size is read before clearing so the removed range covers all old rows. Both state maps
     * are emptied so new rows start closed.
     */
    public void clear() {
        int size = mDatas.size();
        mDatas.clear();
        mNoteExpandState.clear();
        mCommentExpandState.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * 处理登录按钮的事件
     * @return true代表已登录,false代表未登录.
     */
    private boolean handleLoginClick() {
        // When logged in, returns true and does nothing else. Otherwise a login Intent with the
        // action string is posted on the default EventBus rather than started here, and false is
        // returned.
        if (PersistenceUtils.isLogin()) return true;

        Intent intent = new Intent(mContext, NewLoginActivity.class);
        intent.setAction("me.syririx.action_go_login");
        de.greenrobot.event.EventBus.getDefault().post(intent);
        return false;
    }

    /**
     * Non-static, so each holder is tied to its adapter instance; ButterKnife.bind in the
     * constructor fills the fields below from the item view.
     */
    public class DigestHolder extends BaseViewHolder {

        @Bind(R.id.tv_digest_content) TextView tv_digest_content;
        @Bind(R.id.iv_digest_content) ImageView iv_digest_content;
        @Bind(R.id.tv_mark_user) TextView tv_mark_user;
        @Bind(R.id.tv_mark_content) TextView tv_mark_content;

        /**
         * The button fields are bound to their ll_ container layouts, so clicks and touch
         * animation cover the whole container.
         */
        @Bind(R.id.ll_praise) LinearLayout btn_praise;
        @Bind(R.id.ll_edit) LinearLayout btn_edit;
        @Bind(R.id.ll_del) LinearLayout btn_del;
        @Bind(R.id.tv_praise_num) TextView tv_praise_num;
        @Bind(R.id.tv_comment_num) TextView tv_comment_num;
        @Bind(R.id.tv_praise) TextView tv_praise;
        @Bind(R.id.ll_share) LinearLayout btn_share;
        @Bind(R.id.ll_comment) LinearLayout btn_comment;

        @Bind(R.id.expand_view) ImageView expand_view;
        @Bind(R.id.ll_collapse) LinearLayout ll_collapse;
        @Bind(R.id.expand_comment_layout) LinearLayout expand_comment_layout;
        @Bind(R.id.layout_mark_content) LinearLayout layout_mark_content;
        @Bind(R.id.comment_container) LinearLayout comment_container;

        @Bind(R.id.tv_chapter) TextView tv_chapter;
        @Bind(R.id.tv_page_no) TextView tv_page_no;
        @Bind(R.id.tv_note_create_time) TextView tv_note_create_time;
        @Bind(R.id.tv_no_note) TextView tv_no_note;

        public DigestHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
