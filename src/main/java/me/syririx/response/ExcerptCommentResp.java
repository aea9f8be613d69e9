/*
 * Reply whose payload is one excerpt, with a book and a list of comment entities beside it.
 */
package me.syririx.response;

import java.util.List;

import me.syririx.bean.Book;
import me.syririx.bean.CommentEntity;
import me.syririx.bean.Excerpt;
import me.syririx.response.base.BaseResp;

/**
 * 摘录、摘录评论列表Response
 */
public class ExcerptCommentResp extends BaseResp<Excerpt> {
    public Book book;
    public List<CommentEntity> comments;
}
