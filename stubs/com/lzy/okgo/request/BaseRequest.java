/* Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by any registry): only the members this app calls. */
package com.lzy.okgo.request;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** A request being built; execute() runs it on OkHttp's dispatcher and answers on the main thread. */
public abstract class BaseRequest<R extends BaseRequest> {
    private static final String TAG = "OkGo";

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        this.params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        this.params.put(key, file);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file, String fileName) {
        this.params.put(key, file, fileName);
        return (R) this;
    }

    /** Builds the OkHttp request for the url (already pointed at the right server) and the params. */
    protected abstract Request generateRequest(HttpUrl httpUrl);

    /** Builds the OkHttp request as it stands now, tagged with this request's tag. */
    public Request buildRequest() {
        Request request = generateRequest(OkGo.resolve(url));
        if (tag != null) {
            request = request.newBuilder().tag(tag).build();
        }
        return request;
    }

    /**
     * onBefore runs here on the caller's thread (it may still add params), the call then runs on
     * OkHttp's dispatcher where the answer is converted, and onSuccess/onError then onAfter run on
     * the main thread. A cancelled call gets no callbacks.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        callback.onBefore(this);
        final Request request;
        try {
            request = buildRequest();
        } catch (final Exception e) {
            deliverError(okGo, callback, null, null, e);
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(okGo, callback, call, null, e);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(okGo, callback, call, response,
                            new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T data;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(okGo, callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                deliverSuccess(okGo, callback, call, response, data);
            }
        });
    }

    private static <T> void deliverSuccess(OkGo okGo, final AbsCallback<T> callback, final okhttp3.Call call,
                                           final Response response, final T data) {
        okGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                callback.onSuccess(data, call, response);
                callback.onAfter(data, null);
            }
        });
    }

    private static <T> void deliverError(OkGo okGo, final AbsCallback<T> callback, final okhttp3.Call call,
                                         final Response response, final Exception e) {
        Log.w(TAG, "request failed", e);
        okGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    /** Hands a not-yet-run call to the adapter, which decides how it runs (e.g. an rx.Observable). */
    public <T, E> E getCall(Converter<T> converter, CallAdapter<E> adapter) {
        return adapter.adapt(new Call<T>(this, converter));
    }
}
