/*
 * Mirrors a book record from an outside book service's JSON field for field, so that a JSON mapper
 * can fill it. Nested classes hold the rating, tags, series and cover image sizes. Each nested
 * class implements Serializable because BaseModel is Serializable, and any non-transient field
 * whose type is not Serializable would make serializing the whole book fail.
 */
package me.syririx.model;

import java.io.Serializable;
import java.util.List;

public class DouBanBook extends BaseModel {//豆瓣图书
    public RatingEntity rating;
    public String subtitle;
    public String pubdate;//出版日期
    public String origin_title;//原标题
    public String image;
    public String binding;//装帧
    public List<TagsEntity> tags;
    public String isbn13;
    public String url;//"https://api.douban.com/v2/book/26384834"
    public String alt_title;
    public String author_intro;//作者简介
    public String summary;//内容简介
    public String price;
    public SeriesEntity series;
    public String title;
    public String isbn10;
    /**
     * The page count is kept as a string here, unlike the int pages field in Book.
     */
    public String pages;
    public String alt;//"https://book.douban.com/subject/26384834/"
    public String publisher;//出版社
    public ImagesEntity images;
    public List<String> author;//作者
    public List<String> translator;//译者
    public String catalog;//目录

    /**
     * Rating summary: average is kept as text, while the bounds and the rater count are ints.
     */
    public static class RatingEntity implements Serializable {
        public int max;
        public int numRaters;
        public String average;
        public int min;
    }

    public static class TagsEntity implements Serializable {
        public int count;
        public String name;
        public String title;
    }

    public static class SeriesEntity implements Serializable {
        public String id;
        public String title;
    }

    /**
     * Cover image addresses in three sizes.
     */
    public static class ImagesEntity implements Serializable {
        public String small;
        public String large;
        public String medium;
    }
}
