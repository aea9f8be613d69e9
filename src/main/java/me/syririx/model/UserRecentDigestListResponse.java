/*
 * Response with a page of UserRecentDigest entries and the page as text.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class UserRecentDigestListResponse extends BaseResponse {
    public UserRecentDigest[] data;
    public String page;
}
