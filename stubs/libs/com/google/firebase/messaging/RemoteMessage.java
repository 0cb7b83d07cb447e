// Stand-in for Firebase Messaging's RemoteMessage, which is not served here: it is built from a
// delivered intent's extras. "from" gives getFrom(); "gcm.notification.title",
// "gcm.notification.body" and "gcm.notification.tag" give the Notification's title, body and tag
// (getNotification() is null when none of the three is present); every other extra, as a string,
// is an entry of getData().
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String KEY_FROM = "from";
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";
    private static final String KEY_TAG = "gcm.notification.tag";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        String from = null;
        String title = null;
        String body = null;
        String tag = null;
        boolean hasNotification = false;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                String text = value == null ? null : String.valueOf(value);
                if (KEY_FROM.equals(key)) {
                    from = text;
                } else if (KEY_TITLE.equals(key)) {
                    title = text;
                    hasNotification = true;
                } else if (KEY_BODY.equals(key)) {
                    body = text;
                    hasNotification = true;
                } else if (KEY_TAG.equals(key)) {
                    tag = text;
                    hasNotification = true;
                } else {
                    // Every other key becomes data, gcm.* and google.* ones included; Firebase
                    // leaves those and collapse_key out of getData().
                    data.put(key, text);
                }
            }
        }
        this.from = from;
        this.notification = hasNotification ? new Notification(title, body, tag) : null;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String tag;

        Notification(String title, String body, String tag) {
            this.title = title;
            this.body = body;
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getTag() {
            return tag;
        }
    }
}
