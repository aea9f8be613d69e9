package me.syririx.response;

import me.syririx.bean.NoticeInfo;
import me.syririx.response.base.BaseResp;

/**
 * 通知详情Response
 */
public class NoticeInfoResp extends BaseResp<NoticeInfo> {
}
