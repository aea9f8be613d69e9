/*
 * Reply to sending a comment, carrying an id beside BaseResp's fields.
 */
package me.syririx.response;

import me.syririx.response.base.BaseResp;

/**
 * 发送评论Response
 */
public class SendCommentResp extends BaseResp {
    public int id;
}
