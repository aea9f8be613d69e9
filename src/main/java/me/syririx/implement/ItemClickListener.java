/*
 * Callback for a tap on a book, with the view and its list position.
 */
package me.syririx.implement;

import android.view.View;

import me.syririx.model.Book;

public interface ItemClickListener {
    void onItemClick(View v, Book book, int position);
}
