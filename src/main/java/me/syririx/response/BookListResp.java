/*
 * Book list reply with recommendations, last_time and page beside it; serializing it requires each
 * Book and Recommend to be serializable too.
 */
package me.syririx.response;

import java.io.Serializable;
import java.util.List;

import me.syririx.bean.Book;
import me.syririx.bean.Recommend;
import me.syririx.response.base.BaseResp;

/**
 * 书架列表Response
 */
public class BookListResp extends BaseResp<List<Book>> implements Serializable{
    public List<Recommend> recommend;
    public int last_time;
    public int page;
}
