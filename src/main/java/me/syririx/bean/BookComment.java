/*
 * Book comment with author info and like and favourite state; the BookComment counter controllers
 * change is_fav, is_zan, fav_num, zan_num and comment_num in place.
 */
package me.syririx.bean;

import java.io.Serializable;

public class BookComment extends BaseBean implements Serializable {

    public int book_id;
    public int user_id;
    public String content;
    public int is_fav;
    public int is_zan;
    public int zan_num;
    public int fav_num;
    public int comment_num;
    public long created_at;
    public long updated_at;
    public UserInfoEntity user_info;

}
