package me.syririx.model;

import java.io.Serializable;

/**
 * One book of a book search (by keyword or ISBN). collect_info says whether the signed-in user
 * already keeps excerpts of it; it is absent for a signed-out search.
 */
public class SearchBook implements Serializable {
    /** 0 when the ISBN lookup found nothing. */
    public long id;
    public String title;
    public String subtitle;
    public String author;
    public String image;
    public String publisher;
    public String pubdate;
    public String isbn10;
    public String isbn13;
    public String summary;
    public CollectInfo collect_info;

    public String getImage() {
        return image;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public static class CollectInfo implements Serializable {
        /** The book is already on the user's excerpt shelf. */
        public boolean excerpt;
    }
}
