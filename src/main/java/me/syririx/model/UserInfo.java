/*
 * A user's profile as attached to excerpts and comments: names, avatar, job, description, credits,
 * the current book, counts and follow state. The excerpt and comment counts are strings, while the
 * follow and fan counts are ints.
 */
package me.syririx.model;

public class UserInfo extends BaseModel {
    public String user_id;
    public String username;
    public String nickname;
    public String company;
    public String job;
    public String avatar;
    public String description;
    public int credits_available;
    public String summary;
    public int read_book_id;
    public String read_book_name;

    public long created_at;
    public String count_excerpt;
    public String count_comment;
    public String mobile;
    public int read_time;
    public int follow_status;
    public int follow_count;
    public int fans_count;
}
