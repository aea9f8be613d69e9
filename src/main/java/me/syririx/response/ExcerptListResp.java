package me.syririx.response;

import java.util.List;

import me.syririx.bean.Excerpt;
import me.syririx.response.base.BaseResp;

/**
 * 摘录列表response
 */
public class ExcerptListResp extends BaseResp<List<Excerpt>> {
}
