/*
 * Response that holds a single Digest excerpt in data.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class DigestResponse extends BaseResponse {
    public Digest data;
}
