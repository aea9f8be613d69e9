/*
 * A Serializable list entry that pairs a Book with its statistics: rating, number of raters,
 * views, favourites, shares, comments, excerpts and update time. Every statistic is a String,
 * numbers included, so callers must parse before doing arithmetic. All fields are private and are
 * reached only through the plain getters and setters, which neither check nor convert.
 */
package me.syririx.model;

import java.io.Serializable;

public class TopBook implements Serializable{

    private String id;// 该条Item的编号
    private String rating;// 该书评分
    private String rating_user_num;// 打分人数
    private String view_num;// 阅读数
    private String favorites_num;// 收藏数
    private String share_num;// 分享数
    private String comment_num;// 评论数
    private String updatetime;// 更新时间
    private String excerpt_num;// 摘录数
    /**
     * book is the only field that is not a String; serializing a TopBook succeeds only if Book is
     * Serializable too, or else it throws NotSerializableException.
     */
    private Book book;// 书籍信息的Book对象

    public Book getBook() {
        return book;
    }

    /**
     * Stores the reference as given; null is accepted, and getBook then returns null.
     */
    public void setBook(Book book) {
        this.book = book;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRating_user_num(String rating_user_num) {
        this.rating_user_num = rating_user_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public void setFavorites_num(String favorites_num) {
        this.favorites_num = favorites_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setExcerpt_num(String excerpt_num) {
        this.excerpt_num = excerpt_num;
    }

    public String getId() {
        return id;
    }

    public String getRating() {
        return rating;
    }

    public String getRating_user_num() {
        return rating_user_num;
    }

    public String getView_num() {
        return view_num;
    }

    public String getFavorites_num() {
        return favorites_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getExcerpt_num() {
        return excerpt_num;
    }
}
