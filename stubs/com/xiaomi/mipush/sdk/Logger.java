/* Stand-in for Xiaomi MiPush (not served by any registry): only the members this app calls. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Holds the app's logger; MiPushClient writes each step of its work to it.
 */
public class Logger {
    private static volatile LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        if (newLogger != null && context != null) {
            newLogger.setTag(context.getPackageName());
        }
    }

    static void log(String content) {
        LoggerInterface current = logger;
        if (current != null) {
            current.log(content);
        }
    }
}
