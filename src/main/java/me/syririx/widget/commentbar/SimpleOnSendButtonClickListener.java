package me.syririx.widget.commentbar;

/**
 * Told when the send button of a SimpleSendCommentBar is pressed with some text typed.
 */
public interface SimpleOnSendButtonClickListener {

    /**
     * @param commentId the id the bar was given by setCommentId (the item or comment replied to)
     * @param content   the typed text, trimmed, never empty
     */
    void onSend(String commentId, String content);
}
