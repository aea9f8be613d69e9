package me.syririx.utils;

import android.util.Log;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.Map;

import me.syririx.net.RequestParams;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls of the older screens, made from RequestServerTask.requestServer (a worker
 * thread). Each request carries the shared fields of net.RequestParams (device, version, signature,
 * srf_key, srf_auth) plus the given ones. The url's host is moved to the server named by the
 * syririx.server property when it is set. Returns the body text, or null when the request fails.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /** POSTs params as a form (multipart when a value is a File). */
    public static String post(String url, Map<String, ?> params) {
        try {
            RequestParams form = toParams(params);
            Request request = new Request.Builder().url(OkGo.resolve(url)).post(form.getRequestBody()).build();
            return execute(request);
        } catch (Exception e) {
            Log.e(TAG, "post " + url + ": " + e);
            return null;
        }
    }

    /** GETs url with params as query fields. */
    public static String get(String url, Map<String, ?> params) {
        try {
            HttpUrl.Builder builder = OkGo.resolve(url).newBuilder();
            for (String[] p : toParams(params).getFormParams()) {
                builder.addQueryParameter(p[0], p[1]);
            }
            Request request = new Request.Builder().url(builder.build()).get().build();
            return execute(request);
        } catch (Exception e) {
            Log.e(TAG, "get " + url + ": " + e);
            return null;
        }
    }

    private static RequestParams toParams(Map<String, ?> params) {
        RequestParams form = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    form.addFormDataPart(entry.getKey(), (File) value);
                } else if (value != null) {
                    form.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return form;
    }

    private static String execute(Request request) throws Exception {
        Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                // The body of an error answer still says why, in the shape BaseResponse reads.
                Log.e(TAG, request.url() + " answered " + response.code());
            }
            return response.body() == null ? null : response.body().string();
        } finally {
            response.close();
        }
    }
}
