/*
 * One daily item: text, author and book name, with the like count held as a string and is_like as
 * an int.
 */
package me.syririx.model;

public class Daily extends BaseModel {
    public String content;
    public String like;
    public String created_at;
    public int is_like;//当前登录用户是否点过赞
    public String author;
    public String book_name;
    public String publish_at;
}
