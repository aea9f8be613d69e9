package me.syririx.response;

import me.syririx.bean.ExcerptBook;
import me.syririx.response.base.BaseResp;

/**
 * 书籍详情摘录字段
 */
public class ExcerptBookResp extends BaseResp<ExcerptBook> {
}
