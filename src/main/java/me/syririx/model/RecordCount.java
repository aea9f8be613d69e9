/*
 * Groups one book with two counts kept as strings. The constructor takes the reading count before
 * the excerpt count, which is the opposite of the field order.
 */
package me.syririx.model;

public class RecordCount extends BaseModel {
    public Book book;//书籍信息
    public String countExcerpt;
    public String countReading;

    public RecordCount(Book book, String countReading, String countExcerpt) {
        super();
        this.book = book;
        this.countExcerpt = countExcerpt;
        this.countReading = countReading;
    }
}
