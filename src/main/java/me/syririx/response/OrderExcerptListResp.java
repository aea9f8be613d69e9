package me.syririx.response;

import java.io.Serializable;
import java.util.List;

import me.syririx.bean.ExcerptOrder;
import me.syririx.response.base.BaseResp;

/**
 * 精读、加星摘录列表response
 */
public class OrderExcerptListResp extends BaseResp<List<ExcerptOrder>> implements Serializable {
}
