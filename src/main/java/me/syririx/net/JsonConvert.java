/*
 * Standalone OkGo converter that parses a response body into an HttpResponse. It follows the same
 * type rules as JsonCallback.convertSuccess, but it never posts a login event. The type argument
 * is read from getGenericSuperclass, so it has to be used through a subclass such as new
 * JsonConvert<HttpResponse<Book>>(){}.
 */
package me.syririx.net;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.syririx.net.response.HttpResponse;
import me.syririx.util.GsonUtils;

import okhttp3.Response;

public class JsonConvert<T> implements Converter<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (!(type instanceof ParameterizedType))
            throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            JsonReader jsonReader = new JsonReader(response.body().charStream());
            if (typeArgument == Void.class) {
                HttpResponse result = (HttpResponse) GsonUtils.fromJson(jsonReader, HttpResponse.class);//无数据类型,就会走这个
                response.close();
                return (T) result;
            } else if (rawType == HttpResponse.class) {
                HttpResponse httpResponse = (HttpResponse) GsonUtils.fromJson(jsonReader, type);
                response.close();
                // A failed reply is rejected only when it carries no error object; error code 2
                // gets no special handling here.
                if (!httpResponse.success && httpResponse.error == null) {
                    throw new IllegalStateException("未返回错误信息");
                }
                return (T) httpResponse;
            } else {
                response.close();
                throw new IllegalStateException("基类错误无法解析!");
            }
        } finally {
            // Closes the response on every path, including when parsing throws.
            response.close();
        }
    }
}
