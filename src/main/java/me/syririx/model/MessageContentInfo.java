/*
 * Extra content attached to a message: a screenshot, a title and two text fields.
 */
package me.syririx.model;

public class MessageContentInfo extends BaseModel {
    public String scalar;
    public String content_info;
    public String screenshot;//截图
    public String title;
}
