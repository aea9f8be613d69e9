/*
 * Copies the matching fields of a SubscribeModel into a new BookComment, one field at a time.
 */
package me.syririx.util;

import me.syririx.model.BookComment;
import me.syririx.model.SubscribeModel;

public class BookCommentConverter {

    /**
     * Reads model without a null check, so a null argument throws NullPointerException. Fields not
     * listed here keep BookComment's defaults, so a field added to both classes must also be
     * copied here.
     */
    public static BookComment toBookComment(SubscribeModel model) {
        BookComment bookComment = new BookComment();
        bookComment.id = model.id;
        bookComment.title = model.title;
        bookComment.content = model.content;
        bookComment.updated_at = model.updated_at;
        bookComment.zan_num = model.zan_num;
        bookComment.fav_num = model.fav_num;
        bookComment.user_info = model.user_info;
        bookComment.book_info = model.book_info;
        bookComment.is_zan = model.is_zan;
        bookComment.is_fav = model.is_fav;
        bookComment.link = model.link;
        bookComment.comment_num = model.comment_num;
        return bookComment;
    }
}
