/* Stand-in for OkHttpFinal 2.0.x (cn.finalteam:okhttpfinal, not served by any registry): only the members this app calls. */
package cn.finalteam.okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Answers of one request: onStart, then onResponse with the body text, then onSuccess with the body
 * read as T (String as is, other types through Gson) or onFailure, then onFinish. All on the main
 * thread.
 */
public class BaseHttpRequestCallback<T> {
    /** The request could not be made or the server answered with a non-2xx status. */
    public static final int ERROR_RESPONSE_UNKNOWN = 1003;
    /** The body could not be read as T. */
    public static final int ERROR_RESPONSE_DATA_PARSE_EXCEPTION = 1002;
    public static final int ERROR_RESPONSE_NULL = 1001;

    protected Type type;

    public BaseHttpRequestCallback() {
        type = findType(getClass());
    }

    /** The type argument given to BaseHttpRequestCallback by the nearest subclass that fixes it. */
    private static Type findType(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != BaseHttpRequestCallback.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return String.class;
    }

    public Type getType() {
        return type;
    }

    public void onStart() {
    }

    public void onResponse(Response httpResponse, String response, Headers headers) {
    }

    public void onResponse(String response, Headers headers) {
    }

    protected void onSuccess(Headers headers, T t) {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}
