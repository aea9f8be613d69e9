/* Stand-in for okhttputils 2.0.x (com.zhy:okhttputils, not served by any registry): only the members this app calls. */
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One built request. execute runs it asynchronously and calls the callback on the main thread:
 * onError for a network failure, an unsuccessful status or a parse failure, else onResponse.
 */
public class RequestCall {

    private final String url;
    private final RequestBody body;

    public RequestCall(String url, RequestBody body) {
        this.url = url;
        this.body = body;
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Request request;
        try {
            HttpUrl httpUrl = OkGo.resolve(url);
            request = new Request.Builder().url(httpUrl).post(body).build();
        } catch (final IllegalArgumentException e) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(null, e);
                    }
                }
            });
            return;
        }
        if (callback != null) {
            callback.onBefore(request);
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverError(delivery, callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(delivery, callback, request,
                                new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is reported only once here, as 1, just before onResponse.
                            // okhttputils reports upload progress through inProgress while the
                            // form body is being written.
                            callback.inProgress(1f);
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(delivery, callback, request, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Handler delivery, final Callback<?> callback, final Request request,
                                     final Exception e) {
        if (callback == null) {
            return;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }
}
