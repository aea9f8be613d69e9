package me.syririx.model;

import java.util.List;

/**
 * A book together with the first page of its reviews, as loaded side by side for the book page.
 */
public class BookWithBookComment {
    private Book book;
    private List<BookComment> bookCommentList;

    public BookWithBookComment(Book book, List<BookComment> bookCommentList) {
        this.book = book;
        this.bookCommentList = bookCommentList;
    }

    public Book getBook() {
        return book;
    }

    public List<BookComment> getBookCommentList() {
        return bookCommentList;
    }
}
