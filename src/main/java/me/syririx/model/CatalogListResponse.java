/*
 * Response whose data is an array of this package's Catalog entries.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class CatalogListResponse extends BaseResponse {
    public Catalog[] data;
}
