/*
 * Response whose data is the NewComment record.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class SendCommentResponse extends BaseResponse {
    public NewComment data;
}
