/*
 * Base OkGo callback for replies wrapped in HttpResponse. onBefore adds the common parameters to
 * each request. convertSuccess reads the reply type from the subclass's generic argument and
 * parses the body with Gson. It asks for login when the error code is 2. onSuccess then sends the
 * parsed reply either to the subclass's onSuccess(data) or to onFailure. Score and error toasts go
 * through a Handler owned by this callback.
 */
package me.syririx.net;

import android.os.Handler;
import android.os.Message;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.syririx.common.CommonParams;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.GsonUtils;
import me.syririx.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import me.syririx.component.event.ActionEvent;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final int WHAT_INTEGRAL = 1024;
    private static final int WHAT_ERROR = 1025;

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the callback. That
     * thread must have a Looper, such as the main thread, for the queued toasts to run.
     */
    private final Handler mMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INTEGRAL: {
                    ToastUtils.showIntegralToast((Integer) msg.obj);
                    break;
                }
                case WHAT_ERROR: {
                    ToastUtils.showShortToast(msg.obj.toString());
                    break;
                }
            }
        }
    };

    /**
     * Called only for replies whose success flag is set, before any score toast is queued.
     */
    public abstract void onSuccess(T data);

    /**
     * Empty by default; called for every unsuccessful reply, after the error toast is queued when
     * there is one.
     */
    public void onFailure(T data) {
    }

    @Override
    public void onSuccess(T data, Call call, Response response) {
        // The cast holds because convertSuccess returns an HttpResponse or throws.
        HttpResponse httpResponse = (HttpResponse) data;
        if (httpResponse.success) {
            onSuccess(data);
            // A reply with integral 0 or below shows no score toast.
            if (httpResponse.integral > 0) {
                Message message = Message.obtain();
                message.what = WHAT_INTEGRAL;
                message.obj = httpResponse.integral;
                mMessageHandler.sendMessage(message);
            }
        } else if (httpResponse.error != null) {
            Message message = Message.obtain();
            message.obj = httpResponse.error.message;
            message.what = WHAT_ERROR;
            mMessageHandler.sendMessage(message);
            onFailure(data);
        } else {
            onFailure(data);
        }
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // Every request through this callback carries the common parameters.
        request.params(CommonParams.create());
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        // For an anonymous new JsonCallback<HttpResponse<Book>>(){}, type becomes
        // HttpResponse<Book>, with raw type HttpResponse and argument Book. This picks the second
        // branch below. Subclasses of DialogJsonCallback resolve the same way through their own
        // superclass.
        Type superclass = getClass().getGenericSuperclass();
        Type type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : replyTypeOfRawCallback();
        // A non-generic argument such as JsonCallback<String> closes the body and fails here.
        if (!(type instanceof ParameterizedType)) {
            response.close();
            throw new IllegalStateException("没有填写泛型参数");
        }
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(response.body().charStream());
        // HttpResponse<Void> is parsed as the raw HttpResponse class, and its success and error
        // fields are not checked.
        if (typeArgument == Void.class) {
            HttpResponse result;
            try {
                result = (HttpResponse) GsonUtils.fromJson(jsonReader, HttpResponse.class);//无数据类型,就会走这个
            } finally {
                response.close();
            }
            return (T) result;
        } else if (rawType == HttpResponse.class) {
            HttpResponse httpResponse;
            try {
                httpResponse = (HttpResponse) GsonUtils.fromJson(jsonReader, type);
            } finally {
                response.close();
            }
            if (!httpResponse.success) {
                if (httpResponse.error != null) {
                    // Error code 2 posts a go-to-login event, but the reply is still returned.
                    // onSuccess then sends it on to onFailure with an error toast.
                    if (httpResponse.error.code == 2) {
                        EventBus.getDefault().post(new ActionEvent("action_goto_login"));
                    }
                } else {
                    // Throwing here means a failed reply without an error object never reaches
                    // onSuccess.
                    throw new IllegalStateException("未返回错误信息");
                }
            }
            return (T) httpResponse;
        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
    }

    /**
     * A raw {@code new JsonCallback()} names no type argument: its reply type is the
     * HttpResponse<..> parameter of the handler method it declares, else an untyped HttpResponse.
     */
    private Type replyTypeOfRawCallback() {
        // getDeclaredMethods has no defined order, so when several methods take an
        // HttpResponse<..> parameter, which one is picked is not fixed.
        for (java.lang.reflect.Method method : getClass().getDeclaredMethods()) {
            for (Type parameter : method.getGenericParameterTypes()) {
                if (parameter instanceof ParameterizedType
                        && ((ParameterizedType) parameter).getRawType() == HttpResponse.class) {
                    return parameter;
                }
            }
        }
        // The fallback HttpResponse<Object> takes the second branch of convertSuccess, with the
        // data parsed as untyped Gson values.
        return com.google.gson.reflect.TypeToken.getParameterized(HttpResponse.class, Object.class).getType();
    }
}
