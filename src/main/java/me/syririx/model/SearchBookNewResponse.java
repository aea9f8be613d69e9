/*
 * Response that holds a single SearchBook in data.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class SearchBookNewResponse extends BaseResponse {
    public SearchBook data;
}
