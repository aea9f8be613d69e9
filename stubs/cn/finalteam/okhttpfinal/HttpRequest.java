/* Stand-in for OkHttpFinal 2.0.x (cn.finalteam:okhttpfinal, not served by any registry): only the members this app calls. */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET and POST over OkHttp. The url's host is moved to the server named by the
 * syririx.server property when it is set (OkGo.resolve), and the callback runs on the main thread.
 * A download saves the url's body to a file.
 */
public class HttpRequest {
    private static final Gson GSON = new Gson();

    public static void get(String url, BaseHttpRequestCallback callback) {
        get(url, null, callback);
    }

    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        HttpUrl httpUrl;
        try {
            httpUrl = OkGo.resolve(url);
        } catch (IllegalArgumentException e) {
            fail(callback, e.getMessage());
            return;
        }
        if (params != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (String[] p : params.getFormParams()) {
                builder.addQueryParameter(p[0], p[1]);
            }
            httpUrl = builder.build();
        }
        execute(new Request.Builder().url(httpUrl).get().build(), callback);
    }

    public static void post(String url, BaseHttpRequestCallback callback) {
        post(url, new RequestParams(), callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        HttpUrl httpUrl;
        try {
            httpUrl = OkGo.resolve(url);
        } catch (IllegalArgumentException e) {
            fail(callback, e.getMessage());
            return;
        }
        if (params == null) {
            params = new RequestParams();
        }
        execute(new Request.Builder().url(httpUrl).post(params.getRequestBody()).build(), callback);
    }

    private static void fail(final BaseHttpRequestCallback callback, final String msg) {
        if (callback == null) {
            return;
        }
        callback.onStart();
        callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, msg);
        callback.onFinish();
    }

    @SuppressWarnings("unchecked")
    private static void execute(Request request, final BaseHttpRequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        final Handler delivery = OkGo.getInstance().getDelivery();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, String.valueOf(e.getMessage()));
                            callback.onFinish();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String text = null;
                IOException error = null;
                try {
                    text = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String body = text;
                final IOException readError = error;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        try {
                            deliver(callback, response, body, readError);
                        } finally {
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(BaseHttpRequestCallback callback, Response response, String body, IOException readError) {
        if (readError != null || !response.isSuccessful()) {
            callback.onFailure(readError != null ? BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN : response.code(),
                    readError != null ? String.valueOf(readError.getMessage()) : response.message());
            return;
        }
        if (body == null) {
            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_NULL, "empty response");
            return;
        }
        Headers headers = response.headers();
        callback.onResponse(response, body, headers);
        callback.onResponse(body, headers);
        Object parsed;
        if (callback.getType() == String.class) {
            parsed = body;
        } else {
            try {
                parsed = GSON.fromJson(body, callback.getType());
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (parsed == null) {
                callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_DATA_PARSE_EXCEPTION, "Data parse exception");
                return;
            }
        }
        callback.onSuccess(headers, parsed);
        callback.onSuccess(parsed);
    }

    public static void download(String url, final File target, final FileDownloadCallback listener) {
        final Handler main = OkGo.getInstance().getDelivery();
        final Request request;
        try {
            request = new Request.Builder().url(OkGo.resolve(url)).get().build();
        } catch (IllegalArgumentException e) {
            Log.w("HttpRequest", "bad download url " + url, e);
            done(main, listener);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("HttpRequest", "download failed: " + request.url(), e);
                done(main, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long read = 0;
                    long start = System.currentTimeMillis();
                    int lastProgress = -1;
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                final int progress = (int) (read * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                                    final long speed = read * 1000 / elapsed;
                                    main.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProgress(progress, speed);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.w("HttpRequest", "download failed: " + request.url(), e);
                } finally {
                    response.close();
                }
                // A download ends in onDone whether it failed or not, because this stub never
                // calls onStart or onFailure, which the library's FileDownloadCallback also has.
                done(main, listener);
            }
        });
    }

    private static void done(Handler main, final FileDownloadCallback listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDone();
            }
        });
    }
}
