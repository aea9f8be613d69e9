/*
 * Server response with one page of book comments, with the page number kept as text.
 */
package me.syririx.model;

import me.syririx.bean.BookComment;
import me.syririx.net.BaseResponse;

public class BookCommentListResponse extends BaseResponse {
    public BookComment[] data;
    public String page;
}
