/*
 * Bundles one Excerpt in data with a Book and a list of Comment items.
 */
package me.syririx.net.response;

import java.util.List;

import me.syririx.model.Book;
import me.syririx.model.Comment;
import me.syririx.model.Excerpt;

public class ExcerptInfoResponse {
    public Excerpt data;
    public Book book;
    public List<Comment> comments;
}
