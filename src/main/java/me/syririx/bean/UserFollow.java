/*
 * User id with follow status and follow and fan counts.
 */
package me.syririx.bean;

public class UserFollow extends BaseBean {

    public int user_id;
    public int follow_status;
    public int follow_num;
    public int fans_num;
}
