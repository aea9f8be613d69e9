/*
 * The signed-in user's account record: ids, profile, bound mobile, linked accounts, available
 * credits, and the srf_auth and srf_key strings.
 */
package me.syririx.model;

import java.util.List;

public class LoginUserInfo extends BaseModel {
    public int user_id;
    public String avatar;
    public String srf_auth;
    public String srf_key;
    public int bind_mobile;
    public String description;
    public String mobile;//	绑定手机号
    public List<BindAccount> binds;//	绑定渠道
    public String username;
    public long created_at;
    public int credits_available;
}
