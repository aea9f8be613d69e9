/*
 * Server response that holds a single book comment in data.
 */
package me.syririx.model;

import me.syririx.bean.BookComment;
import me.syririx.net.BaseResponse;

public class BookCommentResponse extends BaseResponse {
    public BookComment data;
}
