/* Stand-in for hongyang's okhttputils 2.0.x (com.zhy:okhttputils, not served by any registry): only the members this app calls. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * Entry to okhttputils' request builders. Requests run on the OkHttp client of the OkGo
 * stand-in, so the url's host follows the syririx.server property like every other request.
 */
public class OkHttpUtils {

    private OkHttpUtils() {
    }

    /** A form POST; multipart as soon as a file is added. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
