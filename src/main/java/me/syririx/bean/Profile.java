/*
 * User data: names, avatar, description, job, company, summary, mobile with an int bind_mobile
 * flag, credits, an int created_at and the list of BindAccount entries.
 */
package me.syririx.bean;

import java.util.List;

/**
 * 个人资料
 */
public class Profile extends BaseBean {

    public int user_id;
    public String username;
    public String nickname;
    public String avatar;
    public String description;
    public int bind_mobile;
    public int created_at;
    public int credits_available;
    public String mobile;
    public List<BindAccount> binds;
    public String job;
    public String company;
    public String summary;

}
