// Stand-in for Crashlytics' Crashlytics, which is not served here: the custom keys the app sets
// are kept in a map in memory and never sent anywhere.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    private static final Map<String, String> values = new HashMap<>();

    public static synchronized void setString(String key, String value) {
        values.put(key, value);
    }
}
