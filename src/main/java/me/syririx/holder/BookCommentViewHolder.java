/*
 * Fills one book comment row with the commenter's avatar, nickname and comment text. The
 * constructor binds the views once. bind can then run again each time the holder is reused, and it
 * overwrites each field it touches so the previous comment's values do not linger.
 */
package me.syririx.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.model.Comment;
import me.syririx.widget.CircleImageView;

/**
 * 书评ViewHolder
 *
 */
public class BookCommentViewHolder extends BaseViewHolder {

    @Bind(R.id.comment_avatar)
    CircleImageView commentAvatar;
    @Bind(R.id.comment_nick)
    TextView commentNick;
    @Bind(R.id.comment_comment)
    TextView commentComment;
    @Bind(R.id.comment_divider)
    View commentDivider;

    private Context mContext;
    private Comment mComment;

    public BookCommentViewHolder(View rootView, Object context) {
        super(rootView, context);
        // Glide loads use the row view's context, not the context object handed to BaseViewHolder.
        mContext = rootView.getContext();
        ButterKnife.bind(this, rootView);
    }

    public void bind(Comment comment) {
        if (comment != null) {
            this.mComment = comment;
            // With no user_info, the avatar and nickname keep whatever the previous bind set.
            if (mComment.user_info != null) {
                if (!TextUtils.isEmpty(mComment.user_info.avatar)) {
                    Glide.with(mContext).load(mComment.user_info.avatar).into(commentAvatar);
                } else {
                    commentAvatar.setImageResource(R.drawable.default_avatar);
                }
                if (!TextUtils.isEmpty(mComment.user_info.username)) {
                    commentNick.setText(mComment.user_info.username);
                } else {
                    commentNick.setText("");
                }
            }
            // Empty content sets an empty string, so the earlier comment's text is cleared.
            if (!TextUtils.isEmpty(mComment.content)) {
                commentComment.setText(mComment.content);
            } else {
                commentComment.setText("");
            }
        }
    }

}
