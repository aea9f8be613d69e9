/*
 * Account data: names, description, avatar, credits, mobile and a long created_at, plus srf_auth
 * and srf_key strings.
 */
package me.syririx.bean;

public class UserInfo extends BaseBean {

    public int user_id;
    public String username;
    public String nickname;
    public String description;
    public String srf_auth;
    public String srf_key;
    public String avatar;
    public int credits_available;
    public long created_at;
    public String mobile;


}
