/*
 * Holds one lazily created Volley RequestQueue for the process. getInstance is synchronized so
 * concurrent first calls still create only one instance, and later calls ignore the context they
 * pass.
 */
package unp.com.codezync.unp.unpandroid.services;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, created on first use from the application context.
 */
public class RequestQueueSingleton {

    private static RequestQueueSingleton instance;
    private RequestQueue requestQueue;

    private RequestQueueSingleton(Context context) {
        // The application context is used rather than the caller's, so the long-lived queue does
        // not hold an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueSingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
