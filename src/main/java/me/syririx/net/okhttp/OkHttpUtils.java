package me.syririx.net.okhttp;

import cn.finalteam.okhttpfinal.HttpRequest;

import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;

/**
 * Entry point of the older screens for form posts answered through an HttpCallback: the request goes
 * out over the OkHttpFinal client (HttpRequest), which parses the answer into the callback's type.
 */
public class OkHttpUtils {

    private OkHttpUtils() {
    }

    /** Posts params as a form to url; the callback gets onStart, the parsed answer, then onFinish. */
    public static <T> void post(String url, RequestParams params, HttpCallback<T> callback) {
        HttpRequest.post(url, params, callback);
    }
}
