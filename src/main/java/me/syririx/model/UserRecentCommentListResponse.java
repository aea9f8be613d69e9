/*
 * Response with a page of UserRecentComment entries and the page as text.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class UserRecentCommentListResponse extends BaseResponse {
    public UserRecentComment[] data;
    public String page;
}
