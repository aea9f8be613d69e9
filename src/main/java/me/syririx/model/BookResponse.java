/*
 * Response that holds a single Book in its data field.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class BookResponse extends BaseResponse {
    public Book data;
}
