/*
 * Response that holds a single Book result in data.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class SearchBookResponse extends  BaseResponse{

    public Book data;
}
