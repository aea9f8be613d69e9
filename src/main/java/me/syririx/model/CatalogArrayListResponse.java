/*
 * Response whose data is a List of Catalog entries rather than an array.
 */
package me.syririx.model;

import java.util.List;

import me.syririx.bean.Catalog;
import me.syririx.net.BaseResponse;

public class CatalogArrayListResponse extends BaseResponse {
    public List<Catalog> data;
}
