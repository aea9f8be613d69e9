/*
 * Response with one page of UserBookDigest entries and the page as text.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class UserBookDigestListResponse extends BaseResponse {
    public UserBookDigest[] data;
    public String page;
}
