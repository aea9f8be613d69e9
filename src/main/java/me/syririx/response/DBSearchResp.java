/*
 * Cloud search reply; success stays true unless the reply sets it false.
 */
package me.syririx.response;

import me.syririx.bean.DBSearch;
import me.syririx.response.base.BaseResp;

/**
 * 云搜response
 */
public class DBSearchResp extends BaseResp<DBSearch> {
    // 默认视为成功
    {
        success = true;
    }
}
