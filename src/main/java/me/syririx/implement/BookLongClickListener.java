/*
 * Callback that receives a long press on a book and its view.
 */
package me.syririx.implement;

import android.view.View;

import me.syririx.model.Book;

public interface BookLongClickListener {
    void onBookLongClick(View v, Book book);
}
