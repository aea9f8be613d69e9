/*
 * Extends the raw HttpResponse with its own id field, which hides the inherited id.
 */
package me.syririx.net.response;

/**
 * 类描述：绑定账号response
 */

public class BindAccountResp extends HttpResponse {
    public String id;
}
