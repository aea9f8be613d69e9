/*
 * Fields of an incoming push: title, url, book id and title, a type code, the target activity
 * name, a creator id and an item type.
 */
package me.syririx.model;

/*
*
* 接收的推送消息
* */
public class PushArriveMessage extends BaseModel {
    public String title;//消息标题
    public String url;
    public int book_id;//图书ID
    public String book_title;//图书标题
    public int type;//消息类型
    public String activity;// 目标页面的Activity名称
    public String creator_id;
    public String item_type;
}
