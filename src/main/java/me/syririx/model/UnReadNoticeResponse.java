/*
 * Response that reports the unread notice count, kept as a string in total_num rather than as a
 * number.
 */
package me.syririx.model;

import java.io.Serializable;

import me.syririx.net.BaseResponse;

public class UnReadNoticeResponse extends BaseResponse{
    public UnreadMessage data;

    public static class UnreadMessage implements Serializable{
        public String total_num;
    }

}
