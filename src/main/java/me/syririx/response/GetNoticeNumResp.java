/*
 * Notice count reply; its payload is a nested NoticeNum holding a total number.
 */
package me.syririx.response;

import java.io.Serializable;

import me.syririx.response.base.BaseResp;

/**
 * 通知数量Response
 */
public class GetNoticeNumResp extends BaseResp<GetNoticeNumResp.NoticeNum> {
    public static class NoticeNum implements Serializable{
        public int total_num;
    }
}
