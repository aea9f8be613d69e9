package me.syririx.response;

import me.syririx.bean.Profile;
import me.syririx.response.base.BaseResp;

/**
 * 获取用户详细信息Response
 */
public class ProfileResp extends BaseResp<Profile> {
}
