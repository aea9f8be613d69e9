/*
 * Notice record held almost entirely as strings, ids and created_at included; username and
 * updated_at are plain Object, so their type is left open.
 */
package me.syririx.bean;

import java.io.Serializable;

public class Notice extends BaseBean implements Serializable {

    public String rid;
    public String item_type;
    public String item_id;
    public String f_user_id;
    public String f_name;
    public String msg;
    public String content;
    public String status;
    public String user_id;
    public Object username;
    public String created_at;
    public Object updated_at;

}
