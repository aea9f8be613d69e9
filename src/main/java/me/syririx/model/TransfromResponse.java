/*
 * Response carrying a Transform in data plus top-level url and text fields.
 */
package me.syririx.model;

import me.syririx.net.BaseResponse;

public class TransfromResponse extends BaseResponse {
    public Transform data;
    public String url;
    public String text;
}
