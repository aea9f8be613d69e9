/*
 * Response whose data is an array of Digest excerpts.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class DigestListResponse extends BaseResponse {
    public Digest[] data;
}
