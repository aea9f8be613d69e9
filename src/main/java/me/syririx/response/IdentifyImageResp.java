/*
 * Image recognition reply carrying url and content strings beside BaseResp's fields.
 */
package me.syririx.response;

import me.syririx.response.base.BaseResp;

/**
 * 通过印象笔记拍照识别接口返回值
 */
public class IdentifyImageResp extends BaseResp {
    public String url;
    public String content;
}
