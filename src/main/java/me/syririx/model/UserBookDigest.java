package me.syririx.model;

import java.io.Serializable;

/**
 * One of a user's digest books (notebook/getByUserId): its own id, its title and the id of the
 * book it keeps excerpts of.
 */
public class UserBookDigest implements Serializable {

    public long id;
    public String title;
    public String book_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
