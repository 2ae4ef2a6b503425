// Stand-in for Firebase Cloud Messaging (not served): a stable local token and topic subscriptions kept in memory.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    /** The token every getToken() returns (no server registration happens). */
    public static final String LOCAL_TOKEN = "local-fcm-token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** For tests: the topics subscribed so far. */
    public static final Set<String> subscribedTopics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(LOCAL_TOKEN);
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (subscribedTopics) {
            // The topic is only recorded in memory; nothing reaches the messaging server.
            subscribedTopics.add(topic);
        }
        return Tasks.forResult(null);
    }
}
