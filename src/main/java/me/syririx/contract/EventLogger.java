package me.syririx.contract;

public interface EventLogger {

    void setUserFollowStatus(String userId, int status);

    /**
     * The Zan variants take the praise flag alongside the praise count.
     */
    void setExcerptZan(String excerptId, boolean isZan, int zanNum);

    void setExcerptCommentNum(String excerptId, int commentNum);

    void setBookCommentZan(String commentId, boolean isZan, int zanNum);

    void setBookCommentNum(String commentId, int commentNum);
}
