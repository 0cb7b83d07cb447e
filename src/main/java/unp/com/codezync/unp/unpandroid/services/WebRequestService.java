/*
 * Builds Volley requests from values given at construction and adds them to a shared request
 * queue, passing results and errors to a caller-supplied listener. The first constructor supplies
 * method, URL, headers and form parameters for sendRequest, which sends a string request. The
 * second supplies URL, headers and a JSON body for sendJsonObjectRequest. The string request also
 * reads an "X-Total-Pages" response header and saves it to shared preferences before normal
 * parsing. Each send method stores its listener in a field that its callbacks then read.
 */
package unp.com.codezync.unp.unpandroid.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

public class WebRequestService implements RequestService {
    Context _context;
    int _requestType;
    String _requestUrl;
    Map<String, String> _headerList;
    Map<String, String> _paramList;
    OnServiceRequestListener _requestListner;
    OnServiceJsonRequestListener _jsonRequestListner;
    SharedPreferenceReader sharedPreferenceReader;

    /**
     * Set only by the second constructor, so it stays null after the first one.
     */
    private JSONObject _jsonObject;

    public WebRequestService(Context context, int requestType, String requestUrl,
                             Map<String, String> header, Map<String, String> param) {

        sharedPreferenceReader = new SharedPreferenceReader(context);
        _context = context;
        _requestType = requestType;
        _requestUrl = requestUrl;
        _headerList = header;
        _paramList = param;
    }

    /**
     * Leaves _requestType and _paramList unset, so this form is meant for sendJsonObjectRequest.
     */
    public WebRequestService(Context context, String requestUrl, Map<String, String> header, JSONObject jsonObject) {

        sharedPreferenceReader = new SharedPreferenceReader(context);
        _context = context;
        _requestUrl = requestUrl;
        _headerList = header;
        _jsonObject = jsonObject;
    }

    @Override
    public void sendRequest(final OnServiceRequestListener requestListner) {
        _requestListner = requestListner;
        StringRequest serviceRequest = new StringRequest(_requestType, _requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        _requestListner.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestListner.onErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these as the form body for POST and PUT requests only.
                return _paramList;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return _headerList;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                //check for available total page count from response result
                if (response.headers.get("X-Total-Pages") != null) {
                    // Example: a header of "5" stores 5, which
                    // getTotalPageCount("KEY_TOTAL_PAGE_COUNT") later returns. A response without
                    // the header leaves the earlier stored count unchanged.
                    int totalPages = Integer.parseInt(response.headers.get("X-Total-Pages"));
                    sharedPreferenceReader.setTotalPageCount("KEY_TOTAL_PAGE_COUNT", totalPages);
                }

                return super.parseNetworkResponse(response);
            }

        };
        // The first attempt waits 30 s, then one retry is made. With backoff 1.0, Volley adds
        // 30000 * 1.0 to the timeout, so the retry waits 60 s.
        serviceRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0F));
        RequestQueueSingleton.getInstance(_context).getRequestQueue().add(serviceRequest);
    }

    @Override
    public void sendJsonObjectRequest(final OnServiceJsonRequestListener requestListner) {
        _jsonRequestListner = requestListner;
        // With this constructor, Volley sends POST when _jsonObject is non-null and GET when it is
        // null.
        JsonObjectRequest serviceRequest = new JsonObjectRequest(_requestUrl, _jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                _jsonRequestListner.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                _jsonRequestListner.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return _headerList;
            }
        };
        // Same scheme with 40 s: the first attempt waits 40 s and the single retry waits 80 s.
        serviceRequest.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 1, 1.0F));
        RequestQueueSingleton.getInstance(_context).getRequestQueue().add(serviceRequest);
    }
}
