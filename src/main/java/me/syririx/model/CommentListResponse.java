/*
 * Response whose data is an array of Comment rows for a list.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class CommentListResponse extends BaseResponse {
    public Comment[] data;
}
