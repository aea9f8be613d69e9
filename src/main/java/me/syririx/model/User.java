/*
 * A user account record. It holds profile and contact fields, certification keys, the admin and
 * informal-user flags as ints, level, credits, coins, excerpt total, last login time and address,
 * and the token.
 */
package me.syririx.model;

public class User extends BaseModel {
    public String username;
    public String nickname;
    public String avatar;
    public String sex;
    public String birthday;

    public String fromwhere;
    public String email;
    public String yijuhua;

    public String realname;
    public String mobile;
    public String address;
    public String description;

    public String company;
    public String position;
    public String job;

    // 会员资质认证凭证
    public String audit_keys;

    // 证书额外 附加数据
    public String certification_keys;
    public String contact;
    public String group_ids;

    // 是否为管理员
    public int is_admin;
    // 是否为非正式用户
    public int is_swordsman;

    public int level;
    public int credits_amount;
    public int credits_available;
    public int excerpt_total;
    public int coin;
    public long lastlogintime;
    public String lastloginip;
    public long updatetime;
    public long uid;
    public int flag;

    /**
     * Arrives with the rest of the user record in LoginResponse.data.
     */
    public String token;
}
