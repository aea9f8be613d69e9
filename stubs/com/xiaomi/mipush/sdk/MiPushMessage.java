/* Stand-in for Xiaomi MiPush (not served by any registry): only the members this app calls. */
package com.xiaomi.mipush.sdk;

/**
 * A pushed message, read by PushMessageReceiver from the broadcast that carries it.
 */
public class MiPushMessage {
    private final String topic;
    private final String alias;
    private final String content;

    MiPushMessage(String topic, String alias, String content) {
        this.topic = topic;
        this.alias = alias;
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getContent() {
        return content;
    }
}
