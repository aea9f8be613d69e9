/*
 * An exported online book: its book id, share link, the key for that link, update time and title.
 */
package me.syririx.model;

public class ExportBook extends BaseModel {
    public String book_id;
    public String share_url;
    public String access_key;// 在线电子书链接的访问密匙
    public int updated_at;
    public String title;
}
