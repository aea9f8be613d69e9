package me.syririx.response;

import me.syririx.bean.Avatar;
import me.syririx.response.base.BaseResp;

/**
 * 上传头像返回值
 */
public class UploadAvatarResp extends BaseResp<Avatar> {
}
