/*
 * Response that holds one NewDigest excerpt and also carries a page string.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class BookDigestResponse extends BaseResponse {
    public NewDigest data;
    public String page;
}
