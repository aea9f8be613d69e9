package me.syririx.response;

import me.syririx.bean.UploadImage;
import me.syririx.response.base.BaseResp;

/**
 * 上传图片Response
 */
public class UploadImageResp extends BaseResp<UploadImage> {
}
