package me.syririx.response;

import me.syririx.bean.BookInfo;
import me.syririx.response.base.BaseResp;

/**
 * 书籍详情
 */
public class BookInfoResp extends BaseResp<BookInfo> {
}
