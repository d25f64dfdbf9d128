/*
 * Stand-in for Firebase Messaging (com.google.firebase.messaging.RemoteMessage): the push service
 * needs Google's push servers, which no machine here reaches. A push is delivered by calling the
 * service's onMessageReceived with a RemoteMessage made from the message's data.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
