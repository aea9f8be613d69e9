package me.syririx.response;

import java.util.List;

import me.syririx.bean.UserInfoEntity;
import me.syririx.response.base.BaseResp;

/**
 * 关注列表，粉丝列表
 */
public class FollowListResp extends BaseResp<List<UserInfoEntity>> {
    /**
     * Paging totals come beside the user list, not inside the payload (max_page is BaseResp's:
     * declared twice, Gson could read no reply).
     */
    public int total;
}
