/*
 * Receives Firebase messages and repackages each one as intent extras for a service the app
 * configures. onMessageReceived derives a topic from the sender, then dispatchNotification picks
 * the topic or user service class from GCMBaseConfiguration, resolves title and body from several
 * possible keys, and starts that service. When no class is configured for that kind of message, it
 * is dropped with a warning.
 */
package com.callaren.android.gcm.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.callaren.android.gcm.configurations.GCMBaseConfiguration;
import com.callaren.android.gcm.utils.GCMUtils;
import com.callaren.androidarsenal.android.intent.IntentBuilder;

import java.util.Map;

public class GCMListenerService extends FirebaseMessagingService {

    public GCMListenerService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Log.d("GCM", "Received message " + message.toString());
        String topic = null;
        // Only senders of the form "/topics/..." count as topic messages; any other sender leaves
        // topic null and is routed as a direct user message.
        if (from.startsWith("/topics/")) {
            topic = GCMUtils.getTopic(from);
        }
        dispatchNotification(topic, message);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void dispatchNotification(String topic, RemoteMessage message) {

        Log.d("GCM", "From:" + message.getFrom());
        Log.d("GCM", "CollapseKey:" + message.getCollapseKey());
        Log.d("GCM", "MessageId:" + message.getMessageId());
        Log.d("GCM", "MessageType:" + message.getMessageType());
        Log.d("GCM", "To:" + message.getTo());
        Log.d("GCM", "TTL:" + message.getTtl());
        Log.d("GCM", "SentTime:" + message.getSentTime());
        Log.d("GCM", "Data:" + message.getData().toString());
        Log.d("GCM", "Notification:" + message.getNotification());

        Map<String, String> data = message.getData();

        Bundle extras = new Bundle();
        // The user service class is the default target and is replaced by the topic service class
        // only when a topic was found; a null class for the chosen kind ends dispatch before any
        // intent is built.
        Class serviceClass = GCMBaseConfiguration.getInstance().getUserServiceClass();

        if(topic != null) {
            extras.putString("EXTRA_TOPIC", topic);
            serviceClass = GCMBaseConfiguration.getInstance().getTopicServiceClass();
        }

        if (serviceClass == null) {
            Log.w("GCM", "No service registered to handle message");
            return;
        }

        RemoteMessage.Notification notification = message.getNotification();

        // Title lookup order: a non-empty "gcm.notification.title" data entry wins; otherwise a
        // non-empty notification title overrides the "title" data entry. For example, data
        // {"title":"Hi"} with a notification titled "News" yields "News", and without a
        // notification yields "Hi".
        String title = data.get("gcm.notification.title");
        if (title == null || title.length() == 0) {
            title = data.get("title");
            if(notification != null && notification.getTitle() != null && notification.getTitle().length() > 0) {
                title = notification.getTitle();
            }
        }

        // Body lookup takes the first non-empty value of "gcm.notification.body", "message" and
        // "body" in the data, then the notification body; if all are missing, body may stay null
        // or empty.
        String body = data.get("gcm.notification.body");
        if (body == null || body.length() == 0) {
            body = data.get("message");
            if (body == null || body.length() == 0) {
                body = data.get("body");
                if ((body == null || body.length() == 0) && notification != null && notification.getBody() != null && notification.getBody().length() > 0) {
                    body = notification.getBody();
                }
            }
        }


        String raw = new Gson().toJson(message.getData());

        Bundle bundle = new Bundle();
        for (String key : data.keySet()) {
            bundle.putString(key, data.get(key));
        }

        extras.putString("EXTRA_TITLE", title);
        extras.putString("EXTRA_BODY", body);
        extras.putBundle("EXTRA_BUNDLE", bundle);
        extras.putString("EXTRA_RAW", raw);


        Log.d("GCMListenerService", title + " " + body);

        Intent i = new IntentBuilder().context(getApplicationContext()).extras(extras).service(serviceClass).build();
        // From Android O on, the service is started with startForegroundService, which the
        // platform expects to be followed by a startForeground call in that service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(i);
        } else
            startService(i);

    }
}
