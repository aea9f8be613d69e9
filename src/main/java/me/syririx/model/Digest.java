/*
 * One excerpt as a record. It holds the notebook, the book and chapter it belongs to, the creator,
 * the page, the text, a screenshot, the publish state and counters for favourites, comments,
 * shares and likes. The source_* fields name another excerpt's creator and note.
 */
package me.syririx.model;

public class Digest extends BaseModel {
    public long notebook_id;

    /**
     * book_id and menu_id are bare ids; book_info and menu_info hold the expanded records.
     */
    public long book_id;
    public BookInfo book_info;

    public long menu_id;
    public Catalog menu_info;

    public String note;

    public long create_id;
    public String creator_name;
    public User user_info;

    public int page_num;
    public String page_str;
    public String content;
    public String screen_shot;
    public String publish_state;

    public Favourite favorite_info;

    public int fav_num;
    public int comment_num;
    public String created_at;
    public String updated_at;
    public int share_num;
    public int zan_num;

    public long source_id;
    public long source_creator_id;
    public String source_creator_name;
    public String source_note;
}
