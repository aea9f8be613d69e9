package me.syririx.response;

import me.syririx.bean.UserInfo;
import me.syririx.response.base.BaseResp;

/**
 * 登录Response
 */
public class LoginResp extends BaseResp<UserInfo> {
}
