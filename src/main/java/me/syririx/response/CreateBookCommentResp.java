/*
 * Reply to creating a book comment: a BookInfo payload plus an id.
 */
package me.syririx.response;

import me.syririx.bean.BookInfo;
import me.syririx.response.base.BaseResp;

/**
 * 创建书评Response
 */
public class CreateBookCommentResp extends BaseResp<BookInfo> {
    public int id;
}
