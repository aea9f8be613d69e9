package me.syririx.model;

import java.io.Serializable;

/**
 * A book's details as the newer book API sends them (NewBookInfoResponse): ids as strings,
 * title, author, publisher, cover and description, and how many excerpts and comments it has.
 */
public class NewBookInfo implements Serializable {
    public String id;
    public String isbn;
    public String title;
    public String author;
    public String publisher;
    public String image;
    public String description;
    public String price;
    public int excerpt_total;
    public int comment_total;
}
