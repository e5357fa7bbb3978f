/*
 * Holds string key constants: the outer class names extra keys for a bundle, title, body, token,
 * topic and raw data, and GCMDTO names message fields (type, uid, payload, persist) plus
 * notification keys.
 */
package com.callaren.android.gcm.bean;

public class GCMData {


    public static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_BODY = "EXTRA_BODY";
    public static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    public static final String EXTRA_TOPIC = "EXTRA_TOPIC";
    public static final String EXTRA_RAW = "EXTRA_RAW";


    public static class GCMDTO {

        public static final String TYPE = "type";
        public static final String UID = "uid";
        public static final String PAYLOAD = "payload";
        public static final String PERSIST = "persist";

        public static final String NOTIFICATION_MESSAGE = "message";
        public static final String NOTIFICATION = "notification";
        /**
         * Title and body keys exist in two spellings: the dotted gcm.notification forms here and
         * the plain title and body forms below.
         */
        public static final String NOTIFICATION_BODY = "gcm.notification.body";
        public static final String NOTIFICATION_TITLE = "gcm.notification.title";

        public static final String NOTIFICATION_TITLE_PLAIN = "title";
        public static final String NOTIFICATION_BODY_PLAIN = "body";

    }
}
