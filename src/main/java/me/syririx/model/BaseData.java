/*
 * Base for paged list payloads; BookData and SearchBookData inherit the page number from it.
 */
package me.syririx.model;

public class BaseData {
    public int page;
}
