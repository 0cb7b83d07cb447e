/*
 * Callbacks for a request whose reply is a plain string: success, Volley error and raw response
 * parsing.
 */
package unp.com.codezync.unp.unpandroid.services;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public interface OnServiceRequestListener {
    public void onResponse(String response);

    public void onErrorResponse(VolleyError volleyError);

    public String parseNetworkResponse(NetworkResponse networkResponse);
}
