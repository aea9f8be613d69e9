package me.syririx.model;

import java.io.Serializable;
import java.util.List;

/**
 * One excerpt (digest) of a book as the excerpt lists read it: text, note, screenshot, the chapter
 * it belongs to, praise counts, its author and its comments. type 0 is a text excerpt, other
 * values a picture one. Counts are kept as text, as the server sends them.
 */
public class NewDigest implements Serializable {
    public String id;
    /** The signed-in user's marks on this excerpt. */
    public CollectInfoEntity collect_info;
    public String content;
    public String note;
    public String screenshot;
    public String notebook_id;
    public String book_id;
    public String menu_id;
    public MenuInfoEntity menu_info;
    public String page_num;
    public String page_str;
    public String publish_state;
    public int type;
    public String created_at;
    public String zan_num;
    public String plus_one_num;
    public UserInfoEntity user_info;
    public List<NewComment> comments;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getNotebook_id() {
        return notebook_id;
    }

    public void setNotebook_id(String notebook_id) {
        this.notebook_id = notebook_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public MenuInfoEntity getMenu_info() {
        return menu_info;
    }

    public void setMenu_info(MenuInfoEntity menu_info) {
        this.menu_info = menu_info;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getPage_str() {
        return page_str;
    }

    public void setPage_str(String page_str) {
        this.page_str = page_str;
    }

    public String getPublish_state() {
        return publish_state;
    }

    public void setPublish_state(String publish_state) {
        this.publish_state = publish_state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getPlus_one_num() {
        return plus_one_num;
    }

    public void setPlus_one_num(String plus_one_num) {
        this.plus_one_num = plus_one_num;
    }

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoEntity user_info) {
        this.user_info = user_info;
    }

    public List<NewComment> getComments() {
        return comments;
    }

    public void setComments(List<NewComment> comments) {
        this.comments = comments;
    }

    public static class CollectInfoEntity implements Serializable {
        /** Collected into the user's favourites. */
        public boolean favorite;
        /** Praised by the user. */
        public boolean plusone;
    }

    /** The chapter of the book the excerpt is filed under. */
    public static class MenuInfoEntity implements Serializable {
        public String id;
        public String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The same excerpt as the older screens' bean (ShareEditActivity, ModifyMyDigestActivity read
     * that one); numbers sent as text that are no number become 0. Comments are not carried over.
     */
    public me.syririx.bean.Excerpt toExcerpt() {
        me.syririx.bean.Excerpt excerpt = new me.syririx.bean.Excerpt();
        excerpt.id = UserInfoEntity.parseNumber(id);
        excerpt.menu_id = (int) UserInfoEntity.parseNumber(menu_id);
        excerpt.type = type;
        excerpt.page_num = (int) UserInfoEntity.parseNumber(page_num);
        excerpt.content = content;
        excerpt.note = note;
        excerpt.zan_num = (int) UserInfoEntity.parseNumber(zan_num);
        excerpt.created_at = UserInfoEntity.parseNumber(created_at);
        excerpt.screenshot = screenshot;
        excerpt.publish_state = publish_state;
        if (menu_info != null) {
            excerpt.menu_title = menu_info.title;
        }
        if (collect_info != null) {
            excerpt.is_zan = collect_info.plusone ? 1 : 0;
            excerpt.is_fav = collect_info.favorite ? 1 : 0;
        }
        if (user_info != null) {
            excerpt.user_info = user_info.toBean();
            excerpt.user_id = excerpt.user_info.user_id;
        }
        return excerpt;
    }

    /** book_id as a number (0 when it is missing or no number). */
    public long getBookIdAsLong() {
        return UserInfoEntity.parseNumber(book_id);
    }
}
