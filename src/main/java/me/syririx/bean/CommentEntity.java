/*
 * Comment with its author's user id, text and long created_at, plus two UserInfoEntity objects,
 * user_info and to_user_info.
 */
package me.syririx.bean;

import java.io.Serializable;

public class CommentEntity extends BaseBean implements Serializable {

    public int user_id;
    public String content;
    public long created_at;
    public UserInfoEntity user_info;
    public UserInfoEntity to_user_info;

}
