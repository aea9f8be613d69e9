/*
 * Response that holds one book's BookInfo details in data.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class BookInfoResponse extends BaseResponse {
    public BookInfo data;
}
