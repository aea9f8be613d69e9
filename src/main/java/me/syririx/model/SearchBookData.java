/*
 * One page of search results with the total count and the books; page comes from BaseData.
 */
package me.syririx.model;

public class SearchBookData extends BaseData{
    public int total;
    public Book[] data;
}
