/*
 * Callbacks for a request whose reply is parsed as a JSON object: success, Volley error and raw
 * response parsing.
 */
package unp.com.codezync.unp.unpandroid.services;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface OnServiceJsonRequestListener {
    public void onResponse(JSONObject response);

    public void onErrorResponse(VolleyError volleyError);

    public String parseNetworkResponse(NetworkResponse networkResponse);
}
