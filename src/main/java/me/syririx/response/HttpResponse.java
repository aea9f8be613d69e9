package me.syririx.response;

import me.syririx.response.base.BaseResp;

/**
 * 同步到第三方账号Response
 */
public class HttpResponse extends BaseResp {
}
