/* Stand-in for Xiaomi MiPush (not served by any registry): only the members this app calls. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Base of the app's push receiver. It reads the broadcasts MiPushClient sends (action
 * com.xiaomi.mipush.RECEIVE_MESSAGE; declare the subclass in the manifest with that action) and
 * calls the matching method.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "mipush_kind";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_ARGUMENTS = "mipush_arguments";
    static final String EXTRA_RESULT_CODE = "mipush_result_code";
    static final String EXTRA_TOPIC = "mipush_topic";
    static final String EXTRA_ALIAS = "mipush_alias";
    static final String EXTRA_CONTENT = "mipush_content";
    static final String KIND_REGISTER = "register";
    static final String KIND_COMMAND = "command";
    static final String KIND_PASS_THROUGH = "pass_through";
    static final String KIND_ARRIVED = "arrived";
    static final String KIND_CLICKED = "clicked";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_REGISTER.equals(kind) || KIND_COMMAND.equals(kind)) {
            ArrayList<String> arguments = intent.getStringArrayListExtra(EXTRA_ARGUMENTS);
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    arguments != null ? arguments : new ArrayList<String>(),
                    intent.getLongExtra(EXTRA_RESULT_CODE, 0L));
            if (KIND_REGISTER.equals(kind)) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        } else if (KIND_PASS_THROUGH.equals(kind) || KIND_ARRIVED.equals(kind) || KIND_CLICKED.equals(kind)) {
            // MiPushClient here broadcasts only the register and command kinds, so these message
            // callbacks run only for broadcasts sent from elsewhere; with MiPush they carry
            // messages pushed from its servers.
            MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_TOPIC),
                    intent.getStringExtra(EXTRA_ALIAS), intent.getStringExtra(EXTRA_CONTENT));
            if (KIND_PASS_THROUGH.equals(kind)) {
                onReceivePassThroughMessage(context, message);
            } else if (KIND_ARRIVED.equals(kind)) {
                onNotificationMessageArrived(context, message);
            } else {
                onNotificationMessageClicked(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
