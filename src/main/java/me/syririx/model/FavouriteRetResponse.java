/*
 * Response that holds a FavouriteRet result in data.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class FavouriteRetResponse extends BaseResponse {
    public FavouriteRet data;
}
