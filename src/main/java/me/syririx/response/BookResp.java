package me.syririx.response;

import me.syririx.bean.Book;
import me.syririx.response.base.BaseResp;

/**
 * 书籍Response
 */
public class BookResp extends BaseResp<Book> {
}
