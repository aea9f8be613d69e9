/*
 * Bibliographic record: ISBN-10 and ISBN-13, title, subtitle, author, pubdate, pages, price,
 * binding, publisher, cover image, summary, buy_url and series.
 */
package me.syririx.bean;

public class BookInfo extends BaseBean {

    public String isbn10;
    public String isbn13;
    public String title;
    public String subtitle;
    public String author;
    public String pubdate;
    public int pages;
    public String price;
    public String binding;
    public String publisher;
    public String image;
    public String summary;
    public String buy_url;
    public String series;

}
