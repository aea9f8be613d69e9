/*
 * Receives MiPush callbacks and keeps the latest topic, alias, account, registration id and
 * accept-time values in instance fields. A successful register result drives setup: the stored
 * user id becomes the push account, the device id becomes the alias, and the registration id and
 * device id are posted to the server's push config endpoint. Tapping a notification routes its
 * JSON content to a screen. Arrived and pass-through messages only update the remembered topic or
 * alias.
 */
package me.syririx.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baoyz.treasure.Treasure;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.MainActivity;
import me.syririx.ui.activity.WebViewActivity;
import me.syririx.util.DeviceIdUtils;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Payload type codes compared with the optInt("type") value in handleMessage; a missing type
     * reads as 0, the same as TYPE_NORMAL.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_PROFILE = 1;
    private static final int TYPE_MESSAGE_CENTER = 2;
    private static final int TYPE_DETAIL = 3;
    private static final int TYPE_WEBVIEW = 4;
    private static final int TYPE_SUBSCRIBE = 5;
    private static final int TYPE_ACTIVITY = 6;
    /**
     * Latest state reported by the push callbacks; mRegId feeds configServerPush.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // A message's topic wins over its alias: the alias is kept only when the topic is null or
        // empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // Only a clicked notification reaches handleMessage; its content string is the JSON
        // payload read there.
        handleMessage(context, message.getContent());

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null list, or one shorter than needed, gives null; for example, a register result with
        // one argument yields cmdArg1 as the id and cmdArg2 as null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Each field below changes only when getResultCode() returns 0; otherwise it keeps its
            // earlier value.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // accept-time carries two arguments: the first is stored as mStartTime and the
                // second as mEndTime.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Any command other than register, or a nonzero result code, is ignored here.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                // Push setup runs only after a register result with getResultCode() == 0, so mRegId
                // is already set when configServerPush sends it.
                configPush();
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // hh is the 12-hour hour with no AM/PM marker, so a time of 14:05:09 prints as 02:05:09.
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }

    /**
     * 小米推送配置
     */
    private void configPush() {
        // Treasure supplies the stored UserPrefs; the saved user id becomes the push account and
        // the device id the alias, so pushes can be addressed by user or by device.
        UserPrefs userPrefs = Treasure.get(App.getInstance(), UserPrefs.class);
        String userId = userPrefs.getUserId();
        MiPushClient.setUserAccount(App.getInstance(), userId, null);
        String deviceId = DeviceIdUtils.getDeviceId();
        MiPushClient.setAlias(App.getInstance(), deviceId, null);

        configServerPush();
    }

    /**
     * 服务端亦需配置推送相关参数
     */
    private void configServerPush() {
        HttpParams params = new HttpParams();
        // xm_id carries the registration id, and alias repeats the device id just given to
        // MiPushClient.setAlias, so the server and the SDK hold the same alias.
        params.put("xm_id", mRegId);
        params.put("alias", DeviceIdUtils.getDeviceId());
        params.put("token", "");
        params.put("type", "normal");

        Log.d("configServerPush", mRegId);

        // tag(this) marks the request with this receiver so OkGo can cancel it by tag;
        // JsonCallback parses the reply, which onSuccess casts to HttpResponse.
        OkGo.post(Urls.CONFIG_PUSH)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        onConfigResult((HttpResponse) model);
                    }

                    public void onConfigResult(HttpResponse response) {
                    }
                });
    }

    //这里可以根据实际项目需求自行改写
    private void handleMessage(Context context, String payload) {
        // An empty payload opens MainActivity. A payload is a JSON object whose "type" is one of
        // the TYPE_* values: a web page (TYPE_WEBVIEW, with "title" and "url") opens in
        // WebViewActivity; any other type, or a payload that can't be read, opens MainActivity.
        if (TextUtils.isEmpty(payload)) {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is required when starting an activity from a receiver's non-activity
            // context; CLEAR_TOP removes any activities stacked above an existing MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            try {
                JSONObject message = new JSONObject(payload);
                // optInt returns 0 for a missing or non-numeric type, so
                // {"type":4,"title":"t","url":"u"} opens WebViewActivity, while {"type":3} or {}
                // falls through to MainActivity.
                if (message.optInt("type") == TYPE_WEBVIEW) {
                    WebViewActivity.start(context, message.optString("title"), message.optString("url"));
                    // Returning here skips the MainActivity fallback below.
                    return;
                }
            } catch (JSONException e) {
                // Unparseable JSON is only logged; control then reaches the MainActivity fallback.
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }

    }
}
