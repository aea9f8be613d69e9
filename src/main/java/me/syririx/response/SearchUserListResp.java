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
    // max_page is BaseResp's: Gson refuses a class that declares a field name twice.
}
