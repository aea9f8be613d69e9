/*
 * Shows the latest books through RemoteListFragment, which handles paging and drawing the rows.
 * This class maps each answer to its book array and each book to a title and an author/publisher
 * line, and opens AboutBookActivity for a tapped book.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import me.syririx.activities.AboutBookActivity;
import me.syririx.model.Book;
import me.syririx.model.BookListResponse;

/**
 * The "more books" list: the latest books, page by page (book/getLatest, as the discover page
 * asks for its first page). A tap opens the book's page.
 */
public class BookListFragment extends RemoteListFragment<BookListResponse, Book> {

    @Override
    protected Class<BookListResponse> responseType() {
        return BookListResponse.class;
    }

    @Override
    protected String url() {
        return "http://api.test.example/book/getLatest";
    }

    @Override
    protected Book[] items(BookListResponse response) {
        // A missing data object and a missing books array both come back as null, which the base
        // class counts as zero rows.
        return response.data == null ? null : response.data.books;
    }

    @Override
    protected CharSequence firstLine(Book item) {
        return item.title;
    }

    @Override
    protected CharSequence secondLine(Book item) {
        if (TextUtils.isEmpty(item.publisher)) {
            return item.author;
        }
        // Joins whichever parts are present: author "A" and publisher "P" give "A / P", and only
        // "P" gives "P".
        return TextUtils.isEmpty(item.author) ? item.publisher : item.author + " / " + item.publisher;
    }

    @Override
    protected void onItemClick(View view, Book item) {
        long bookId;
        try {
            // The id arrives as text; one that is not a number, such as "abc", makes the tap do
            // nothing.
            bookId = Long.parseLong(item.id);
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent = new Intent(getActivity(), AboutBookActivity.class);
        intent.putExtra("me.syririx.argument.bookid", bookId);
        startActivity(intent);
    }
}
