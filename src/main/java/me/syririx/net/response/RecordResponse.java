/*
 * Counts arrive as strings, alongside the current Book and the lists of reading Books and
 * Excerpts.
 */
package me.syririx.net.response;

import java.util.List;

import me.syririx.model.Book;
import me.syririx.model.Excerpt;

/**
 * Description：《阅读记录》服务响应
 */

public class RecordResponse {
    public String count_reading;

    public String count_excerpt;

    public Book current_reading;

    public List<Book> list_reading;

    public List<Excerpt> list_excerpt;
}
