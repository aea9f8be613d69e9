/*
 * Book with an added type, content, screenshot and long created_at.
 */
package me.syririx.bean;

import java.io.Serializable;

public class TaBook extends Book implements Serializable {
    public int type;
    public String content;
    public String screenshot;
    public long created_at;
}
