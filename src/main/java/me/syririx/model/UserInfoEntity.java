/*
 * Serializable user record whose fields are all strings, numbers included. Setters and getters
 * store and return values unchanged; id is public and has no accessors. toBean builds the bean
 * package's UserInfoEntity from it. It picks uid over id, turns the numeric strings into numbers
 * through parseNumber, and copies some text fields as they are. A missing or unparsable number
 * becomes 0 instead of throwing.
 */
package me.syririx.model;

import java.io.Serializable;

public class UserInfoEntity implements Serializable{
    public String id;
    private String uid;
    private String username;
    private String nickname;
    private String avatar;
    private String sex;
    private String fromwhere;
    private String email;
    private String yijuhua;
    private String mobile;
    private String description;
    private String level;
    private String credits_amount;
    private String credits_available;
    private String coin;
    private String dateline;
    private String updatetime;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCredits_amount(String credits_amount) {
        this.credits_amount = credits_amount;
    }

    public void setCredits_available(String credits_available) {
        this.credits_available = credits_available;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFromwhere(String fromwhere) {
        this.fromwhere = fromwhere;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setYijuhua(String yijuhua) {
        this.yijuhua = yijuhua;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCoin() {
        return coin;
    }

    public String getCredits_amount() {
        return credits_amount;
    }

    public String getCredits_available() {
        return credits_available;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getFromwhere() {
        return fromwhere;
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUsername() {
        return username;
    }

    public String getYijuhua() {
        return yijuhua;
    }

    /**
     * The same user as the older screens' bean (NewUserCenterActivity and the share screens read
     * that one): ids are numbers there, so an id that is no number becomes 0.
     */
    public me.syririx.bean.UserInfoEntity toBean() {
        me.syririx.bean.UserInfoEntity bean = new me.syririx.bean.UserInfoEntity();
        // uid wins whenever it is not null, even when empty; so an empty uid gives 0 although id
        // may hold a valid number.
        String userId = uid != null ? uid : id;
        bean.id = parseNumber(userId);
        // Parsed again and narrowed to int, so an id above Integer.MAX_VALUE wraps: 2147483648
        // becomes -2147483648.
        bean.user_id = (int) parseNumber(userId);
        // Only username, nickname, avatar, description and mobile are copied as text; sex, email,
        // level, coin and the other fields are not carried over.
        bean.username = username;
        bean.nickname = nickname;
        bean.avatar = avatar;
        bean.description = description;
        bean.mobile = mobile;
        // Narrowed to int the same way; "12" and " 12 " give 12, while "12.5" gives 0.
        bean.credits_available = (int) parseNumber(credits_available);
        // The bean's created_at is dateline parsed as a long, or 0 when it is missing.
        bean.created_at = parseNumber(dateline);
        return bean;
    }

    /**
     * Reads a decimal string as a long after trimming spaces. Null, empty, non-numeric or
     * out-of-range text all give 0, so "42 " gives 42 and "abc" gives 0.
     */
    static long parseNumber(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
