/*
 * Result of a book search: three ints, total, start and count, plus a list of BooksEntity records,
 * each with nested image sizes, rating, series and tags. BooksEntity does not extend BaseBean, so
 * it keeps its own String id, separate from the long id the outer class inherits.
 */
package me.syririx.bean;

import java.io.Serializable;
import java.util.List;

public class DBSearch extends BaseBean implements Serializable {

    public int total;
    public int start;
    public int count;
    public List<BooksEntity> books;

    public static class BooksEntity {

        public String id;
        public String title;
        public String origin_title;
        public String alt_title;
        public String subtitle;
        public String url;
        public String alt;
        public String image;
        public ImagesEntity images;
        public String author_intro;
        public String binding;
        public String catalog;
        /**
         * Page count is held as a String, as are price and the rating's average, so any numeric
         * use needs parsing.
         */
        public String pages;
        public RatingEntity rating;
        public String price;
        public String isbn13;
        public String isbn10;
        public String publisher;
        public String pubdate;
        public SeriesEntity series;
        /**
         * Authors and translators are lists of strings rather than single strings.
         */
        public List<String> author;
        public List<String> translator;
        public List<TagsEntity> tags;
        public String summary;

        public static class ImagesEntity {
            public String small;
            public String large;
            public String medium;
        }

        public static class RatingEntity {
            public int max;
            public int numRaters;
            public String average;
            public int min;
        }

        public static class SeriesEntity {
            public String id;
            public String title;
        }

        public static class TagsEntity {
            public int count;
            public String title;
            public String name;
        }
    }
}
