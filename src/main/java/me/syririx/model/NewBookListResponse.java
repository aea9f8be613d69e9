/*
 * Response with a page string and an array of TopBook entries.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class NewBookListResponse extends BaseResponse {
    public String page;
    public TopBook[] data;
}
