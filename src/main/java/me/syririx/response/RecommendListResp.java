package me.syririx.response;

import java.io.Serializable;
import java.util.List;

import me.syririx.bean.RecommendItem;
import me.syririx.response.base.BaseResp;

/**
 * 书架推荐列表
 */
public class RecommendListResp extends BaseResp<List<RecommendItem>> implements Serializable{
}
