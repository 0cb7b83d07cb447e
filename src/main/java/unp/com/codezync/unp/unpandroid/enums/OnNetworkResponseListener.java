/*
 * Callback that receives a request's result, its error value, or a network failure message.
 */
package unp.com.codezync.unp.unpandroid.enums;

public interface OnNetworkResponseListener<T, X> {
    void onSuccessResponse(T t);

    void onErrorResponse(X x);

    void onNetworkErrorResponse(String message);
}
