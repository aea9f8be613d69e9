package me.syririx.model;

public class Comment extends BaseModel {
    public String content;
    public String user_id;
    public UserInfo user_info;
    public UserInfo to_user_info;
    /**
     * A long here, while Daily and Message keep created_at as a string.
     */
    public long created_at;
    public boolean isExpand;

    // The older user-comment lists (comment/getByUserId; UserInfoCommentFragment,
    // UserCommentViewHolder) read the reviewed book and the time in seconds.
    public BookInfo book_info;
    public long dateline;
}
