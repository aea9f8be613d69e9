package me.syririx.widget.commentbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import me.syririx.R;
import me.syririx.model.NewComment;

/**
 * Bottom bar with a comment field and a send button, for comments on an item (an excerpt) and
 * replies to a comment under it. The host either sets the item (setDigest) or the item and the
 * comment answered (setDigestReplyComment) before showing it; pressing send with some text hands
 * them and the text to the OnSendButtonClickListener. The bar clears its text once it is handed
 * over; hiding the bar is left to the host.
 */
public class SendCommentBar extends SimpleSendCommentBar {

    private Object mDigest;
    private Object mReplyDigest;
    private NewComment mReplyComment;
    private OnSendButtonClickListener mOnSendButtonClickListener;

    public SendCommentBar(Context context) {
        this(context, null);
    }

    public SendCommentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendCommentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void send() {
        String content = getContent();
        if (TextUtils.isEmpty(content) || mOnSendButtonClickListener == null) {
            return;
        }
        if (mReplyComment != null) {
            mOnSendButtonClickListener.onSend(mReplyDigest, mReplyComment, content);
        } else {
            mOnSendButtonClickListener.onSend(mDigest, content);
        }
        getEditText().setText(null);
    }

    /** The item the next text comments on (null while a reply is set). */
    public void setDigest(Object digest) {
        mDigest = digest;
        if (digest != null) {
            getEditText().setHint(R.string.comment_bar_hint);
        }
    }

    /**
     * The item and the comment under it that the next text answers; (null, null) clears the reply.
     */
    public void setDigestReplyComment(Object digest, NewComment comment) {
        mReplyDigest = digest;
        mReplyComment = comment;
        if (comment != null && comment.getUser_info() != null
                && !TextUtils.isEmpty(comment.getUser_info().getNickname())) {
            getEditText().setHint(getResources().getString(R.string.comment_bar_reply_hint,
                    comment.getUser_info().getNickname()));
        } else {
            getEditText().setHint(R.string.comment_bar_hint);
        }
    }

    public void setOnSendButtonClickListener(OnSendButtonClickListener listener) {
        mOnSendButtonClickListener = listener;
    }
}
