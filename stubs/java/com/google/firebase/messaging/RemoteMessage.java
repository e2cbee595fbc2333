// Stand-in for Firebase's RemoteMessage: a push message as built by whoever plays the push server.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final String to;
    private final String messageId;
    private final Map<String, String> data;

    /**
     * Unlike the library, which takes a Bundle; here a null data map throws.
     */
    public RemoteMessage(String from, String to, String messageId, Map<String, String> data) {
        this.from = from;
        this.to = to;
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
