// Stand-in for Firebase Cloud Messaging: one push message. The real one arrives through the Google
// Play services app, which the host lacks; this keeps the members the app calls, plus a public
// constructor so that a run can build a message.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push: its data payload (string key/value pairs) and, if it has one, its notification.
 */
public final class RemoteMessage {
    /** Bundle key of the notification title; not part of the data. */
    public static final String NOTIFICATION_TITLE = "notification.title";
    /** Bundle key of the notification body; not part of the data. */
    public static final String NOTIFICATION_BODY = "notification.body";

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Every string entry of bundle goes into the data, except NOTIFICATION_TITLE and
     * NOTIFICATION_BODY, which make the notification when either is present.
     */
    public RemoteMessage(Bundle bundle) {
        HashMap<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals(NOTIFICATION_TITLE) && !key.equals(NOTIFICATION_BODY)) {
                data.put(key, (String) value);
            }
        }
        this.data = Collections.unmodifiableMap(data);
        if (bundle.containsKey(NOTIFICATION_TITLE) || bundle.containsKey(NOTIFICATION_BODY)) {
            notification = new Notification(bundle.getString(NOTIFICATION_TITLE), bundle.getString(NOTIFICATION_BODY));
        } else {
            notification = null;
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * null for a data-only message.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
