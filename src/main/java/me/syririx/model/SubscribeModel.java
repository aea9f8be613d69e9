/*
 * One row of a mixed feed, where the item_type string decides what the row stands for. getExcerpt
 * builds a new Excerpt only when item_type is "excerpt", and getBookComment builds a new
 * BookComment only when it is "comment". Otherwise each returns null, so for any one row at most
 * one of the two gives an object. Neither method copies created_at or user_id.
 */
package me.syririx.model;

public class SubscribeModel extends BaseModel {
    public String item_type;
    public int itemType;
    public UserInfo user_info;//用户信息
    public int type;
    public String screenshot;//摘录展示图
    public int comment_num;//评论数
    public int zan_num;//点赞数
    public int fav_num;//收藏数
    public int user_id;//用户ID
    public String content;
    public int menu_id;//目录ID
    public String menu_title;//目录标题
    public int page_num;//页码
    public Book book_info;//图书信息
    public int created_at;//创建时间
    public int updated_at;//修改时间
    public String style;//摘录样式
    public int follow_status;//关注状态
    public int is_fav;//是否收藏
    public int is_zan;//是否点赞
    public String note;

    public String book_name;
    public String title;
    public String link;
    public int notebook_id;

    /**
     * Returns a new Excerpt for an excerpt row and null otherwise, so callers must check.
     * user_info and book_info are assigned by reference, so the excerpt shares those objects with
     * this row.
     */
    public Excerpt getExcerpt(){
        Excerpt excerpt = null;
        // equals is called on the constant, so a null item_type gives null instead of throwing.
        if ("excerpt".equals(item_type)){
            excerpt = new Excerpt();
            excerpt.id = this.id;
            excerpt.content = content;
            excerpt.note = note;
            excerpt.type = type;
            excerpt.screenshot = screenshot;
            excerpt.comment_num = comment_num;
            excerpt.zan_num = zan_num;
            excerpt.fav_num = fav_num;
            excerpt.updated_at = updated_at;
            excerpt.style = style;
            // Excerpt keeps menu and page as strings, so the ints are converted. A missing value
            // stays 0 and becomes "0", never null.
            excerpt.menu_id = String.valueOf(menu_id);
            excerpt.page_num = String.valueOf(page_num);
            excerpt.follow_status = follow_status;
            excerpt.user_info = user_info;
            excerpt.book_info = book_info;
            excerpt.is_zan = is_zan;
            excerpt.is_fav = is_fav;
            excerpt.menu_title = menu_title;
        }
        return excerpt;
    }

    /**
     * Same pattern for a comment row: the result is null unless item_type is "comment". Note,
     * style, type, screenshot, menu and page data are not carried over.
     */
    public BookComment getBookComment(){
        BookComment bookComment = null;
        if ("comment".equals(item_type)){
            bookComment = new BookComment();
            bookComment.id = this.id;
            bookComment.content = content;
            bookComment.title = title;
            bookComment.comment_num = comment_num;
            bookComment.zan_num = zan_num;
            bookComment.fav_num = fav_num;
            bookComment.updated_at = updated_at;
            bookComment.user_info = user_info;
            bookComment.book_info = book_info;
            bookComment.is_zan = is_zan;
            bookComment.is_fav = is_fav;
            bookComment.link = link;
        }
        return bookComment;
    }
}
