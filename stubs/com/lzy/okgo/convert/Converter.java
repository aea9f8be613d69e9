/* Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by any registry): only the members this app calls. */
package com.lzy.okgo.convert;

import okhttp3.Response;

/** Turns a successful response into the value handed to the caller (runs off the main thread). */
public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
