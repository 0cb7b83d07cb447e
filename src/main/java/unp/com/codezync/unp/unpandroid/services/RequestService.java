package unp.com.codezync.unp.unpandroid.services;

/**
 * Sends a prepared request and reports the result through the given listener.
 */
public interface RequestService {
    /**
     * This method sends the request to the server and gets the response
     */
    void sendRequest(OnServiceRequestListener listener);

    /**
     * Same as sendRequest, but the response is delivered as a JSONObject.
     */
    void sendJsonObjectRequest(OnServiceJsonRequestListener listener);

}
