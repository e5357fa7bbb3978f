// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written for this project.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A push message: who sent it (a sender id, or "/topics/NAME" for a topic message), its data and
 * an optional notification. It is built with its public constructor by whatever delivers it to the
 * app's {@link FirebaseMessagingService}; it gets a fresh message id and the current time as its
 * sent time.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;
    private final String messageId = UUID.randomUUID().toString();
    private final long sentTime = System.currentTimeMillis();

    /**
     * @param from         the sender id or "/topics/NAME"; must not be null
     * @param data         the data payload, or null for none
     * @param notification the notification payload, or null for none
     */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public String getCollapseKey() {
        return null;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return null;
    }

    public String getTo() {
        return null;
    }

    /**
     * @return the time to live in seconds; 0 here, as nothing stores the message
     */
    public int getTtl() {
        return 0;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + from + ", id=" + messageId + ", data=" + data + ", notification=" + notification + "}";
    }

    /**
     * The notification payload: a title and a body.
     */
    public static class Notification {

        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "Notification{title=" + title + ", body=" + body + "}";
        }
    }
}
