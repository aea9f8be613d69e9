/*
 * Raw BaseResp reply for binding a third-party account, adding an id.
 */
package me.syririx.response;

import me.syririx.response.base.BaseResp;

/**
 * 绑定第三方账号返回值
 */
public class BoundAccountResp extends BaseResp {
    public int id;
}
