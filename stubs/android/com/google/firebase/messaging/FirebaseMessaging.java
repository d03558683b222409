/*
 * Stand-in for Firebase Messaging (a push service, not rebuilt here): keeps the topics that
 * this install subscribes to, in order.
 */
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final List<String> subscriptions = new ArrayList<String>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        // Only records the topic, duplicates included; Firebase sends the subscription to its
        // servers.
        subscriptions.add(topic);
    }
}
