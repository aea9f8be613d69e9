/*
 * Book summary with title, author, image, update time and comment and excerpt counts; the nested
 * BookDetail carries its own pair of the same counts.
 */
package me.syririx.bean;

import java.io.Serializable;

public class Book extends BaseBean implements Serializable {

    public long only_id;
    public String title;
    public String author;
    public String image;
    public int updated_at;
    public int comment_num;
    public int excerpt_num;
    public BookDetail book;

    public static class BookDetail implements Serializable {
        public int comment_num;
        public int excerpt_num;
    }

}
