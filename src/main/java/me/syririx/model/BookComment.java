package me.syririx.model;

/**
 * Book review (书评) as the server sends it. link is the web page of the rich-text review;
 * content holds its text (or html when read for editing).
 */
public class BookComment extends BaseModel {
    public String title;//标题
    public String content;//内容
    public String link;//书评页面地址
    public UserInfo user_info;//用户信息
    public Book book_info;//图书信息
    public int comment_num;//评论数
    public int zan_num;//点赞数
    public int fav_num;//收藏数
    public int is_zan;//是否点赞
    public int is_fav;//是否收藏
    public long created_at;//创建时间
    public long updated_at;//修改时间
}
