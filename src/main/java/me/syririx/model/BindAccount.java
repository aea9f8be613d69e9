/*
 * One linked account of a user: its id and binding channel, set together by the constructor, plus
 * a nickname.
 */
package me.syririx.model;

public class BindAccount extends BaseModel {
    public String from;//绑定渠道
    public String nickname;//昵称

    public BindAccount(String id, String from) {
        this.id = id;
        this.from = from;
    }
}
