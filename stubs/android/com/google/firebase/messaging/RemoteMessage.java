/*
 * Stand-in for Firebase's RemoteMessage (a push service, not rebuilt here): a push message's
 * data, and its notification part when it has one.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Has no getters, unlike Firebase's Notification with getTitle and getBody.
     */
    public static class Notification {
    }
}
