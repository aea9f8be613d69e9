package me.syririx.response;

import java.util.List;

import me.syririx.bean.Notice;
import me.syririx.response.base.BaseResp;

/**
 * 通知列表Response
 */
public class NoticeListResp extends BaseResp<List<Notice>> {
}
