/*
 * Login response whose data is the User record, token field included.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class LoginResponse extends BaseResponse {
    public User data;
}
