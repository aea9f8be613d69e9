/*
 * Response with the page as text, the total count and the TopBook entries.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class SearchForMainListResponse extends BaseResponse {
    public String page;
    public int total;
    public TopBook[] data;
}
