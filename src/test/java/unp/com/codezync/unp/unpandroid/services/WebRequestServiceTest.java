/*
 * Sends one GET for page 1 of the social posts through WebRequestService with a bearer
 * Authorization header. It waits until either listener callback has stored something, then checks
 * that SharedPreferenceReader reads a total page count of 2 under "KEY_TOTAL_PAGE_COUNT".
 */
package unp.com.codezync.unp.unpandroid.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unp.com.codezync.unp.unpandroid.Backend;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

@RunWith(RobolectricTestRunner.class)
public class WebRequestServiceTest {

    @Test
    public void aPagedAnswerStoresItsTotalPageCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Backend.token("907654321V", "Member@123"));
        // Stays null until a callback runs; the error callback stores "error", so the wait
        // condition also becomes true when the request fails.
        final AtomicReference<String> body = new AtomicReference<>();

        new WebRequestService(app, Request.Method.GET, app.getString(unp.com.codezync.unp.unpandroid.R.string.serviceUri)
                + "api/social/Posts?page=1", headers, Collections.<String, String>emptyMap())
                .sendRequest(new OnServiceRequestListener() {
                    public void onResponse(String response) { body.set(response); }

                    public void onErrorResponse(VolleyError error) { body.set("error"); }

                    public String parseNetworkResponse(NetworkResponse response) { return null; }
                });
        Backend.await(() -> body.get() != null);

        // Runs only after the wait, so it sees whatever the request left in preferences; a failed
        // request stores "error" in the body, and only this assertion catches it.
        assertEquals(2, new SharedPreferenceReader(app).getTotalPageCount("KEY_TOTAL_PAGE_COUNT"));
    }
}
