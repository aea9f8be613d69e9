/*
 * Response whose data is an array of Message entries.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class MessageListResponse extends BaseResponse {
    public Message[] data;
}
