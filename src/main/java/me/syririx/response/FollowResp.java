/*
 * Follow reply with a BaseBean payload and a follow_status value.
 */
package me.syririx.response;

import me.syririx.bean.BaseBean;
import me.syririx.response.base.BaseResp;

/**
 * 关注用户Response
 */
public class FollowResp extends BaseResp<BaseBean> {
    public int follow_status;
}
