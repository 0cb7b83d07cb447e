// Stand-in for Firebase Analytics' FirebaseAnalytics, which is not served here: the app only
// fetches the instance at start; nothing is logged or sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * Context ignored here; Firebase needs a non-null one.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
