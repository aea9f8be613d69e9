package me.syririx.model;

/**
 * Book details; dateline and updatetime arrive as strings here, not numbers.
 */
public class BookInfo extends BaseModel {
    public long bid;
    public String isbn;
    public String titlekey;
    public String author;
    public String publisher;
    public String image;
    public int flag;
    public String description;
    public String img;
    public String memo;
    public String price;
    public String dateline;
    public String updatetime;
    public long uid;
    // The book's title, as the older version's excerpt rows show it ("摘自《title》").
    public String title;
}
