package me.syririx.response;

import java.util.List;

import me.syririx.bean.UserInfoEntity;
import me.syririx.response.base.BaseResp;

/**
 * 搜索用户列表Response
 */
public class SearchUserListResp extends BaseResp<List<UserInfoEntity>> {
    /**
     * Paging totals come beside the user list, not inside the payload.
     */
    public int total;
    public int max_page;
}
