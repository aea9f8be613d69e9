/*
 * Response whose data is a BookData page of books with its total.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class BookListResponse extends BaseResponse {
    public BookData data;
}
