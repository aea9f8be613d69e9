/*
 * Response whose data puts the notice array one level down, inside list.
 */
package me.syririx.model;

import me.syririx.bean.Notice;
import me.syririx.net.BaseResponse;

public class NoticeListResponse extends BaseResponse {
    public NoticeData data;

    public static class NoticeData{
        public Notice[] list;
    }
}
