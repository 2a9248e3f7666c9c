/*
 * Lists the reasons for banning a question author, each paired with the string sent to the server.
 */
package com.vk.api.stories;

public enum StoriesBanQuestionReason {
    SPAM("spam"),
    ABUSE("abuse"),
    SUICIDE("suicide"),
    OTHER("other");
    
    private final String serverKey;

    private StoriesBanQuestionReason(String serverKey) {
        this.serverKey = serverKey;
    }

    public final String getServerKey() {
        return this.serverKey;
    }
}
