// Stand-in for the SMS verify catcher library's OnSmsCatchListener, which is not served here:
// told the body of each SMS the catcher receives.
package com.stfalcon.smsverifycatcher;

public interface OnSmsCatchListener<T> {
    void onSmsCatch(String message);
}
