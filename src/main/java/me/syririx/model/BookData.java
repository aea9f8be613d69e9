/*
 * One page of books plus the total count, with page inherited from BaseData.
 */
package me.syririx.model;

public class BookData extends BaseData{
    public int total;
    public Book[] books;
}
