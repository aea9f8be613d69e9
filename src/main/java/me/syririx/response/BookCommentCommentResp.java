/*
 * Reply whose payload is one book comment, with a book and a list of comment entities beside it.
 */
package me.syririx.response;

import java.util.List;

import me.syririx.bean.Book;
import me.syririx.bean.BookComment;
import me.syririx.bean.CommentEntity;
import me.syririx.response.base.BaseResp;

/**
 * 书评、书评评论列表Response
 */
public class BookCommentCommentResp extends BaseResp<BookComment> {
    public Book book;
    public List<CommentEntity> comments;
}
