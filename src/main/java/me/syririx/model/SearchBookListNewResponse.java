/*
 * Search list response with the total, the page as text and the SearchBook entries.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

/**
 * 搜索列表界面的响应数据对象
 */
public class SearchBookListNewResponse extends BaseResponse{

    public int total;
    public String page;
    public SearchBook[] data;
}
