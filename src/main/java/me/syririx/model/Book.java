package me.syririx.model;

/**
 * Book data. pages is an int, but counts such as excerpt_num and comment_num are strings.
 */
public class Book extends BaseModel {
    public String title;//图书标题
    public String subtitle;//图书副标题
    public String author;//图书作者
    public String image;//封面图片链接地址
    public String publisher;//出版商
    public int pages;//页数
    public String price;//价格
    public String binding;//装帧方式
    public String isbn10;
    public String isbn13;
    public String pubdate;//出版日期
    public String summary;//简介
    public String series;//所属系列
    public String excerpt_num;//摘录数
    public String comment_num;//想法数
    public String count_excerpt;//摘录资料
    public String buy_url;//购买链接地址

    public String exportShareUrl;// 在线电子书的链接地址

    public int reading_state;//阅读状态
    /**
     * A boolean flag, unlike the int flags used elsewhere.
     */
    public boolean status;//是否加入书桌

    // The older version's ids: the app server's book id (0 while the book is not on it) and the
    // outside book id that a shelf entry is made from instead.
    public long bid;
    public long external_book_id;
    // The older version's shelf and search rows: the favourites entry a shelf puts first, the
    // book's id on the app server as the latest-books list names it, and the signed-in user's
    // shelf state as a search answer carries it.
    public boolean isBookShelvesFavourite;
    public long book_id;
    public SearchBook.CollectInfo collect_info;

    /** The book as JSON: the older digest screens pass a book on as its string form and read it back with Gson. */
    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
