package me.syririx.model;

/**
 * Every field here is a string, ids and timestamps included. Only content_info is an object.
 */
public class Message extends BaseModel {
    public String user_id;//用户ID
    public String f_user_id;
    public String f_name;//用户名称
    public String item_id;
    public String item_type;// 消息类型
    public String status;
    public String rid;
    public String avatar;//用户头像
    public String username;//用户昵称
    public String updated_at;//更新时间
    public String content;
    public String created_at;//创建时间
    public String msg;

    public MessageContentInfo content_info;

    // The older chat list (message/getMyMessages, holder.MessageViewHolder) reads these: the
    // sender, the text, the time in seconds and whether it is unread (0 = read).
    public UserInfo user_info;
    public String message;
    public long dateline;
    public int isnew;
}
