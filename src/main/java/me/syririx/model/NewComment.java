/*
 * Plain data holder for one excerpt comment; the getters and setters read and write the public
 * fields directly with no conversion, and created_at stays text.
 */
package me.syririx.model;

import java.io.Serializable;

/**
 * One comment under an excerpt: its text, creation time (seconds) and author.
 */
public class NewComment implements Serializable {
    public String id;
    public String content;
    public String created_at;
    public UserInfoEntity user_info;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoEntity user_info) {
        this.user_info = user_info;
    }
}
