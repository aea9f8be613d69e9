/*
 * Response that holds a NewBookInfo record in data.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class NewBookInfoResponse extends BaseResponse {
    public NewBookInfo data;
}
