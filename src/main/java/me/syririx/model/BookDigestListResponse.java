/*
 * Response with one page of NewDigest excerpts and the page as a string.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class BookDigestListResponse extends BaseResponse {
    public NewDigest[] data;
    public String page;
}
