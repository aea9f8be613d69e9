package me.syririx.widget.commentbar;

import me.syririx.model.NewComment;

/**
 * Told when the send button of a SendCommentBar is pressed with some text typed.
 */
public interface OnSendButtonClickListener {

    /**
     * A comment on an item (an excerpt): obj is what the bar was given by setDigest.
     */
    void onSend(Object obj, String content);

    /**
     * A reply to a comment under an item: obj and comment are what the bar was given by
     * setDigestReplyComment.
     */
    void onSend(Object obj, NewComment comment, String content);
}
