/*
 * Response whose data is an array of User records.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class UserListResponse extends BaseResponse {
    public User[] data;
}
