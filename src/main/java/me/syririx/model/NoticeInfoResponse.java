/*
 * Response that holds one NoticeInfo from the bean package in data.
 */
package me.syririx.model;

import me.syririx.bean.NoticeInfo;
import me.syririx.net.BaseResponse;

public class NoticeInfoResponse extends BaseResponse{
    public NoticeInfo data;
}
