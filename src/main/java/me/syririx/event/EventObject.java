/*
 * A mutable holder for one event: an action string plus four optional payloads (Book, Digest,
 * SearchBook, TopBook). Each is set and read only through its own setter and getter. Nothing here
 * ties a payload to an action, and any field left unset stays null.
 */
package me.syririx.event;

import me.syririx.model.Book;
import me.syririx.model.Digest;
import me.syririx.model.SearchBook;
import me.syririx.model.TopBook;

public class EventObject {
    private Book book;
    private Digest digest;
    private String eventAction;
    private SearchBook searchBook;
    private TopBook topBook;

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    public void setDigest(Digest digest) {
        this.digest = digest;
    }

    public Digest getDigest() {
        return digest;
    }

    public SearchBook getSearchBook() {
        return searchBook;
    }

    public void setSearchBook(SearchBook searchBook) {
        this.searchBook = searchBook;
    }

    public TopBook getTopBook() {
        return topBook;
    }

    public void setTopBook(TopBook topBook) {
        this.topBook = topBook;
    }
}
