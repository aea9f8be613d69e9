/*
 * Account id paired with a platform name; BindAccountController stores lists of these and matches
 * on from, ignoring case.
 */
package me.syririx.bean;

import java.io.Serializable;

public class BindAccount extends BaseBean implements Serializable {
    public String nickname;
    public String from;

    public BindAccount(long id, String from) {
        this.id = id;
        this.from = from;
    }
}
