/* Stand-in for Xiaomi MiPush (not served by any registry): only the members this app calls. */
package com.xiaomi.channel.commonutils.logger;

/**
 * Where the push client writes its log lines; set with com.xiaomi.mipush.sdk.Logger.setLogger.
 */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
