package me.syririx.response;

import me.syririx.bean.UserFollow;
import me.syririx.response.base.BaseResp;

/**
 * 用户关注和粉丝的数量
 */
public class UserFollowResp extends BaseResp<UserFollow> {
}
