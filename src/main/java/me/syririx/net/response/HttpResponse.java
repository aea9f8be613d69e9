/*
 * Shared reply shape: a success flag, an Error and a code, plus optional fields such as url,
 * content, book and comments. T types the data payload, and Serializable lets a reply travel in an
 * Intent or Bundle.
 */
package me.syririx.net.response;

import java.io.Serializable;
import java.util.List;

import me.syririx.model.Book;
import me.syririx.model.Comment;

/**
 * Description： 抽取所有响应类的相同项
 */

public class HttpResponse<T> implements Serializable{
    public boolean success;
    public me.syririx.net.Error error;
    public int code;
    public String id;
    public String url;

    public String share_url;
    public String content;

    public int integral;

    public Book book;
    public String total;
    public T data;

    public int follow_status;
    public List<Comment> comments;
}
