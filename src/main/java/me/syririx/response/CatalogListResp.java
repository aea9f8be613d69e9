package me.syririx.response;

import java.util.List;

import me.syririx.bean.Catalog;
import me.syririx.response.base.BaseResp;

/**
 * 分类列表response
 */
public class CatalogListResp extends BaseResp<List<Catalog>> {
}
