/*
 * Excerpt with its menu id and title, page number, content, note, screenshot, like and favourite
 * flags and counts, author info and a list of comments; created_at is long but updated_at is int.
 */
package me.syririx.bean;

import java.io.Serializable;
import java.util.List;

public class Excerpt extends BaseBean implements Serializable {

    public int menu_id;
    public int user_id;
    public int type;
    public int page_num;
    public String content;
    public String note;
    public int zan_num;
    public int fav_num;
    public int comment_num;
    public int is_zan;
    public int is_fav;
    public long created_at;
    public int updated_at;
    public String menu_title;
    public UserInfoEntity user_info;
    public String screenshot;
    public List<CommentEntity> comments;
    public String publish_state;

}
