/*
 * Shows a book's digests in a RecyclerView, one row per NewDigest, with the excerpt, its author,
 * chapter, page, note, praise and comment counts, and an expandable comment list. onBindViewHolder
 * fills the row from the list entry, then wires click handlers that capture the row's position and
 * digest. Note and comment panel open/closed flags live in two position-keyed SparseBooleanArrays,
 * so a recycled holder is restored from them on every bind. Praise, collect, comment and reply
 * clicks first pass a login check and then go to an optional OnOperateClickListener; user names
 * and the share button start activities directly.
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

import de.greenrobot.event.EventBus;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.NewLoginActivity;
import me.syririx.activities.NewUserCenterActivity;
import me.syririx.activities.ShareEditActivity;
import me.syririx.holder.BaseViewHolder;
import me.syririx.model.NewComment;
import me.syririx.model.NewDigest;
import me.syririx.model.UserInfoEntity;
import me.syririx.utils.Constants;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;

/**
 * 本书收录
 */
public class BookDigestAdapter extends RecyclerView.Adapter<BookDigestAdapter.DigestHolder> {
    /**
     * The caller's list is stored as is, so append and clear change the list the caller holds too.
     */
    private List<NewDigest> mDatas;
    private Context mContext;
    /**
     * Compared with Constants.FROM_USER_CENTER in bindListener to decide whether the row's author
     * name is clickable.
     */
    private int mWhereFrom;//来源页面，80 时不响应点击用户名
    /**
     * May stay null; every call site checks it first, so clicks without a listener do nothing
     * beyond the login check.
     */
    private OnOperateClickListener mOnOperateClickListener;//操作按钮的点击事件处理

    private String mBookname;//所属书名

    /**
     * Keys are adapter positions; SparseBooleanArray.get returns false for a missing key, so a row
     * never toggled is shown collapsed.
     */
    private SparseBooleanArray mNoteExpandState = new SparseBooleanArray();//笔记展开状态
    private SparseBooleanArray mCommentExpandState = new SparseBooleanArray();//评论展开状态


    /**
     * The two expand-state arrays start empty and only get entries through append or a toggle, so
     * rows in the initial list read as collapsed.
     */
    public BookDigestAdapter(Context context,String bookname, List<NewDigest> datas,int where) {
        mDatas = datas;
        mContext = context;
        mWhereFrom = where;
        mBookname = bookname;
    }

    @Override
    public DigestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root params are applied.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_bookdetail_digest, parent, false);
        return new DigestHolder(v);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so it must only change together with a matching notify
        // call, as append and clear do.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final DigestHolder holder, final int position) {
        try {

            bindData(holder, position);

            // Runs only when bindData finished without throwing.
            bindListener(holder, position);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(R.string.sys_err);
        }

    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    private void bindData(final DigestHolder holder, final int position) {
        // Assigns every view in the row on each bind, because the holder may still show another
        // digest's values.
        final NewDigest digest = mDatas.get(position);
        //书摘内容
        holder.tv_digest_content.setText(digest.getContent());
        //书摘用户
        UserInfoEntity user_info = digest.getUser_info();
        // user_info must be non-null; otherwise the NullPointerException lands in
        // onBindViewHolder's catch.
        holder.tv_mark_user.setText(user_info.getNickname());
        //章节信息
        NewDigest.MenuInfoEntity menu_info = digest.getMenu_info();
        // Builds the chapter line as the chapter_suffix string followed by the chapter title;
        // menu_info must be non-null.
        holder.tv_chapter.setText(mContext.getString(R.string.chapter_suffix) + menu_info.getTitle());
        //笔记内容
        holder.tv_mark_content.setText(digest.getNote());
        //添加笔记的时间
        holder.tv_note_create_time.setText(Utils.getFormatTime(digest.getCreated_at()));
        //设置笔记的显示和没笔记提示信息
        boolean isNoteContent = TextUtils.isEmpty(digest.getNote()) ? false : true;//是否有笔记
        // A null or empty note hides the note text and shows the "no note" hint instead, and a
        // non-empty note does the reverse.
        holder.tv_mark_content.setVisibility(isNoteContent ? View.VISIBLE : View.GONE);
        holder.tv_no_note.setVisibility(isNoteContent ? View.GONE : View.VISIBLE);

        //页码
        holder.tv_page_no.setText("P." + digest.getPage_str());

        //赞同数
        boolean noPraise = TextUtils.isEmpty(digest.getPlus_one_num()) || "0".equals(digest.getPlus_one_num()) ? true : false;
        // A null text clears the count, so "0" and an empty value both show nothing while, for
        // example, "3" is shown as is.
        holder.tv_praise_num.setText(noPraise ? null : digest.getPlus_one_num());
        //评论数
        String commentNum = "";
        // With two comments the text becomes "2"; when Utils.isNullForList reports the list as
        // absent, the count stays an empty string.
        if (!Utils.isNullForList(digest.getComments())) {
            commentNum = commentNum + digest.getComments().size();
        }
        holder.tv_comment_num.setText(commentNum);

        // Without collect_info both icons fall back to the unselected images.
        if (digest.collect_info != null) {
            NewDigest.CollectInfoEntity collectInfo = digest.collect_info;
            //已收藏？
            boolean isCollected = collectInfo.favorite;
            //已赞同？
            boolean isPraise = collectInfo.plusone;
            holder.tv_praise.setBackgroundResource(isPraise ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);
            holder.tv_collect.setBackgroundResource(isCollected ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);
        } else {
            holder.tv_praise.setBackgroundResource(R.drawable.ic_praise_normal);
            holder.tv_collect.setBackgroundResource(R.drawable.ic_collect_normal);
        }

        //绑定评论行
        bindCommentData(holder, position);

        //是否展开笔记栏
        boolean isNoteExpand = mNoteExpandState.get(position);
        // The arrow and the note panel both follow the stored note state, so a recycled holder
        // shows the state of its current position.
        holder.expand_view.setImageResource(isNoteExpand ? R.drawable.ic_arrow_top : R.drawable.ic_arrow_bottom);
        holder.layout_mark_content.setVisibility(mNoteExpandState.get(position) ? View.VISIBLE : View.GONE);
        //是否展开评论栏
        holder.expand_comment_layout.setVisibility(mCommentExpandState.get(position) ? View.VISIBLE : View.GONE);

    }

    /**
     * 绑定评论列表
     */
    private void bindCommentData(DigestHolder holder, final int position) {
        // Rebuilds the comment rows from scratch for each bind.
        final NewDigest digest = mDatas.get(position);
        List<NewComment> comments = digest.getComments();
        // The container may still hold comment views from the digest this holder showed before, so
        // it is emptied before new rows are added.
        holder.comment_container.removeAllViews();
        if (!Utils.isNullForList(comments)) {
            for (int i = 0; i < comments.size(); i++) {
                final NewComment comment = comments.get(i);
                // The loop index is copied into a final local so the reply listener can capture
                // it.
                final int childPosition = i;
                // Inflated without a parent, so the row gets the container's default layout params
                // when it is added.
                View commentChild = View.inflate(mContext, R.layout.item_comment, null);
                final ImageView iv_avatar = (ImageView) commentChild.findViewById(R.id.iv_avatar);
                TextView tv_uname = (TextView) commentChild.findViewById(R.id.tv_uname);
                TextView tv_create_time = (TextView) commentChild.findViewById(R.id.tv_create_time);
                TextView tv_comment_content = (TextView) commentChild.findViewById(R.id.tv_comment_content);
                TextView btn_reply = (TextView) commentChild.findViewById(R.id.btn_reply);
                tv_uname.setText(comment.getUser_info().getNickname());
                tv_create_time.setText(Utils.getFormatTime(comment.getCreated_at()));
                tv_comment_content.setText(comment.getContent());
                //回复评论
                btn_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断登陆
                        if (!handleLoginClick())
                            return;

                        // Passes the digest's adapter position and the index of the comment inside
                        // that digest.
                        if (mOnOperateClickListener != null)
                            mOnOperateClickListener.onReplyCommentClick(position, childPosition, digest);
                    }
                });

                // Unlike the digest author's name, a commenter's name opens the user page whatever
                // mWhereFrom is.
                tv_uname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(mContext, NewUserCenterActivity.class);
                        NewUserCenterActivity.initArguments(in, comment.getUser_info().toBean(), true);
                        mContext.startActivity(in);
                    }
                });

                // Loads the avatar as a center-cropped bitmap; the anonymous target turns it into
                // a circular drawable before showing it.
                Glide.with(mContext)
                        .load(comment.getUser_info().getAvatar())
                        .asBitmap().centerCrop()
                        .into(new BitmapImageViewTarget(iv_avatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The superclass first puts the square bitmap on the view, and the
                                // next lines replace it with the rounded version.
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                iv_avatar.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                holder.comment_container.addView(commentChild);
            }
        }
    }

    /**
     * Every listener captures the position and digest of this bind; since the holder gets new
     * listeners each time it is bound, the captured values match what the row shows.
     */
    private void bindListener(final DigestHolder holder, final int position) {
        final NewDigest digest = mDatas.get(position);
        //点击用户名跳转个人主页
        if (Constants.FROM_USER_CENTER != mWhereFrom) {
            // When the adapter was built with Constants.FROM_USER_CENTER, no listener is ever set,
            // so tapping the author name does nothing.
            holder.tv_mark_user.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent in = new Intent(mContext, NewUserCenterActivity.class);
                    NewUserCenterActivity.initArguments(in, digest.getUser_info().toBean(), true);
                    mContext.startActivity(in);
                }
            });
        }

        //点击分享
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, ShareEditActivity.class);
                // Hands the book name and the digest converted with toExcerpt to the share screen;
                // the last argument is passed as null.
                ShareEditActivity.initArguments(in,
                        mBookname,
                        digest.toExcerpt(), null);
                mContext.startActivity(in);
            }
        });

        //点击评论，显示评论栏
        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断登陆
                if (!handleLoginClick())
                    return;

                //评论按钮被点击
                if (mOnOperateClickListener != null)
                    mOnOperateClickListener.onCommentClick(position, digest);

                //展开评论框
                if (holder.expand_comment_layout.getVisibility() != View.VISIBLE) {

                    boolean isCommentExpand = mCommentExpandState.get(position);
                    // Flips the stored state before checking for comments, so for a digest without
                    // comments the state turns to open while the layout stays hidden until the
                    // next bind.
                    mCommentExpandState.put(position, !isCommentExpand);

                    if (!Utils.isNullForList(digest.getComments()))
                        holder.expand_comment_layout.setVisibility(isCommentExpand ? View.GONE : View.VISIBLE);
                }
            }
        });

        holder.expand_view.setOnClickListener(new View.OnClickListener() {
            // Reads the stored note state, shows the opposite on screen and then stores the flip;
            // starting closed (false), the panel becomes VISIBLE, the arrow points up and true is
            // stored.
            @Override
            public void onClick(View v) {
                boolean isNoteExpand = mNoteExpandState.get(position);
                holder.layout_mark_content.setVisibility(isNoteExpand ? View.GONE : View.VISIBLE);
                holder.expand_view.setImageResource(isNoteExpand ? R.drawable.ic_arrow_bottom : R.drawable.ic_arrow_top);
                mNoteExpandState.put(position, !isNoteExpand);
            }
        });

        holder.ll_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false as well keeps the comment panel closed when the row is rebound.
                holder.expand_comment_layout.setVisibility(View.GONE);
                mCommentExpandState.put(position, false);
            }
        });

        // A snapshot taken at bind time; the adapter never changes it, so the state sent by the
        // next click only changes after the digest is updated and the row is rebound.
        final NewDigest.CollectInfoEntity collectInfo = digest.collect_info;
        //点击赞同
        holder.btn_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断登陆
                if (!handleLoginClick())
                    return;

                // The requested state is the opposite of the snapshot; with no collect_info the
                // click ends here without a callback.
                if (null != collectInfo && mOnOperateClickListener != null) {
                    mOnOperateClickListener.onPraiseClick(!collectInfo.plusone, digest);
                }
            }
        });
        //点击收藏
        holder.btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断登陆
                if (!handleLoginClick())
                    return;

                if (null != collectInfo && mOnOperateClickListener != null) {
                    mOnOperateClickListener.onCollectClick(!collectInfo.favorite, digest);
                }
            }
        });

    }


    /**
     * Passing null turns off all operation callbacks.
     */
    public void setOnOperateClickListener(OnOperateClickListener l) {
        mOnOperateClickListener = l;
    }

    public void append(NewDigest[] items) {
        // The old size is where the inserted range begins.
        int pos = mDatas.size();
        for (NewDigest item : items) {
            // Skips items the list already contains by equals, including repeats within the same
            // array. With 10 items and an array of 3 that holds one known digest, positions 10 and
            // 11 are added with closed states and notifyItemRangeInserted(10, 2) is sent.
            if (!mDatas.contains(item)) {
                mDatas.add(item);
                // The new key is always larger than the existing ones, which is the case
                // SparseBooleanArray.append handles by adding at the end.
                mNoteExpandState.append(mDatas.size()-1,false);
                mCommentExpandState.append(mDatas.size()-1,false);
            }
        }
        notifyItemRangeInserted(pos, mDatas.size() - pos);
    }

    /**
     * Clears the expand states with the list so a later append does not inherit open panels at
     * reused positions.
     */
    public void clear() {
        int size = mDatas.size();
        mDatas.clear();
        mNoteExpandState.clear();
        mCommentExpandState.clear();
        // The size is read before clearing because the removed range has to cover the old item
        // count.
        notifyItemRangeRemoved(0, size);
    }


    /**
     * The fields are package-private so the view binder in the same package can assign and clear
     * them.
     */
    public class DigestHolder extends BaseViewHolder {

        @Bind(R.id.tv_digest_content)
        TextView tv_digest_content;//书摘内容

        @Bind(R.id.tv_mark_user)
        TextView tv_mark_user;//标记人

        @Bind(R.id.tv_mark_content)
        TextView tv_mark_content;//标记人的笔记

        @Bind(R.id.ll_praise)
        LinearLayout btn_praise;//赞同按钮

        @Bind(R.id.ll_collect)
        LinearLayout btn_collect;//收藏按钮

        @Bind(R.id.tv_praise_num)
        TextView tv_praise_num;//赞数

        @Bind(R.id.tv_comment_num)
        TextView tv_comment_num;//评论数

        @Bind(R.id.tv_praise)
        TextView tv_praise;//赞同图标

        @Bind(R.id.tv_collect)
        TextView tv_collect;//收藏图标

        @Bind(R.id.ll_share)
        LinearLayout btn_share;//分享按钮

        @Bind(R.id.ll_comment)
        LinearLayout btn_comment;//评论按钮

        @Bind(R.id.expand_view)
        ImageView expand_view;//展开按钮

        @Bind(R.id.ll_collapse)
        LinearLayout ll_collapse;//收缩

        @Bind(R.id.expand_comment_layout)
        LinearLayout expand_comment_layout;//评论栏

        @Bind(R.id.layout_mark_content)
        LinearLayout layout_mark_content;//笔记栏

        @Bind(R.id.comment_container)
        LinearLayout comment_container;//评论列表

        @Bind(R.id.tv_chapter)
        TextView tv_chapter;//章节

        @Bind(R.id.tv_page_no)
        TextView tv_page_no;//页码

        @Bind(R.id.tv_note_create_time)
        TextView tv_note_create_time;//创建时间

        @Bind(R.id.tv_no_note)
        TextView tv_no_note;//未添加笔记时的提示

        public DigestHolder(View itemView) {
            super(itemView);
            // Fills every @Bind field from itemView; a missing or wrongly typed view fails here,
            // when the holder is created.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Returns true when logged in; otherwise it posts a login Intent as a sticky EventBus event
     * and returns false, and callers then stop their click handling. Being sticky, the event also
     * reaches a subscriber that registers after posting; the adapter never starts that Intent
     * itself.
     */
    private boolean handleLoginClick() {
        boolean islogin = Settings.isLogin();
        if (!islogin) {
            Intent in = new Intent(mContext, NewLoginActivity.class);
            in.setAction("me.syririx.action_go_login");
            EventBus.getDefault().postSticky(in);
            return false;
        }
        return true;
    }

    public interface OnOperateClickListener {

        /**
         * praise is the requested new state, the opposite of the digest's current plusone flag.
         */
        void onPraiseClick(boolean praise, NewDigest target);

        /**
         * collect is the requested new state, the opposite of the digest's current favorite flag.
         */
        void onCollectClick(boolean collect, NewDigest target);

        /**
         * expandPos is the adapter position of the digest whose comment button was tapped.
         */
        void onCommentClick(int expandPos, NewDigest target);

        /**
         * commentPos is the digest's adapter position and replyPos the index of the comment inside
         * that digest's comment list.
         */
        void onReplyCommentClick(int commentPos, int replyPos, NewDigest target);
    }
}
