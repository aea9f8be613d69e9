/*
 * Response that holds one Catalog from the bean package in data.
 */
package me.syririx.model;

import me.syririx.bean.Catalog;
import me.syririx.net.BaseResponse;

public class CatalogResponse extends BaseResponse {
    public Catalog data;
}
