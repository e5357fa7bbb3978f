/*
 * Holds only string key constants: the EXTRA_ keys for title, body, topic and token, and in GCMDTO
 * the keys for notification title and body, payload, persist, type and uid.
 */
package com.callaren.socialapi.bean;

@SuppressWarnings("WeakerAccess")
public class SocialData {

    //Common DTO
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_BODY = "EXTRA_BODY";
    public static final String EXTRA_TOPIC = "EXTRA_TOPIC";
    public static final String EXTRA_TOKEN = "EXTRA_TOKEN";

    /**
     * Two notification keys carry the gcm.notification prefix; the other four are bare names.
     */
    public static class GCMDTO {
        public static final String NOTIFICATION_TITLE = "gcm.notification.title";
        public static final String NOTIFICATION_BODY = "gcm.notification.body";
        public static final String PAYLOAD = "payload";
        public static final String PERSIST = "persist";
        public static final String TYPE = "type";
        public static final String UID = "uid";
    }
}
