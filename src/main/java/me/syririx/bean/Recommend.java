/*
 * Recommendation with user info, int type, item string, book and menu ids, content, screenshot,
 * note and book name.
 */
package me.syririx.bean;

import java.io.Serializable;

public class Recommend extends BaseBean implements Serializable {

    public UserInfoEntity user_info;
    public int type;
    public String item;
    public int book_id;
    public int menu_id;
    public String content;
    public String screenshot;
    public String note;
    public String book_name;

}
