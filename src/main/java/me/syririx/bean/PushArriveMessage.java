/*
 * Push payload with item type, int type, title and url.
 */
package me.syririx.bean;

import java.io.Serializable;

public class PushArriveMessage extends BaseBean implements Serializable {

    public String item_type;
    public int type;
    public String title;
    public String url;

}
