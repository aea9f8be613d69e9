/* Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by any registry): only the members this app calls. */
package com.lzy.okgo.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.BaseRequest;

/** One request that runs when execute() is called, on the calling thread. */
public class Call<T> {
    private final BaseRequest<?> request;
    private final Converter<T> converter;
    private volatile okhttp3.Call rawCall;
    private volatile boolean canceled;

    public Call(BaseRequest<?> request, Converter<T> converter) {
        this.request = request;
        this.converter = converter;
    }

    public Response<T> execute() throws Exception {
        okhttp3.Call call = OkGo.getInstance().getOkHttpClient().newCall(request.buildRequest());
        rawCall = call;
        if (canceled) {
            call.cancel();
        }
        okhttp3.Response raw = call.execute();
        try {
            if (!raw.isSuccessful()) {
                throw new IllegalStateException("HTTP " + raw.code() + " " + raw.message());
            }
            return new Response<>(converter.convertSuccess(raw), raw);
        } finally {
            raw.close();
        }
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
