/*
 * User details embedded in comments, excerpts and recommendations: names, description, avatar,
 * credits, mobile, company, job, summary, created_at and follow_status.
 */
package me.syririx.bean;

import java.io.Serializable;

public class UserInfoEntity extends BaseBean implements Serializable {
    public String username;
    public String nickname;
    public String description;
    public int credits_available;
    public String mobile;
    public String company;
    public String job;
    public int user_id;
    public String avatar;
    public String summary;
    public long created_at;
    public int follow_status;

}
