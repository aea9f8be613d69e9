/*
 * Search response whose data is a BookData page of books.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class SearchBookListResponse extends BaseResponse{
    public BookData data;
}
