/* Stand-in for Xiaomi MiPush (not served by any registry): only the members this app calls. */
package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * The answer to a command (register, set-alias, set-account ...): its name, arguments and result
 * code (0 = success).
 */
public class MiPushCommandMessage {
    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;

    MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
