package me.syririx.response;

import java.util.List;

import me.syririx.bean.BookComment;
import me.syririx.response.base.BaseResp;

/**
 * 书评列表Response
 */
public class BookCommentListResp extends BaseResp<List<BookComment>> {
}
