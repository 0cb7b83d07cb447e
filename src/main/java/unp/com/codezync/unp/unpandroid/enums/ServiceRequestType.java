/*
 * Integer codes zero to seven, one for each HTTP request method name.
 */
package unp.com.codezync.unp.unpandroid.enums;

public interface ServiceRequestType {
    int GET=0;
    int POST=1;
    int PUT=2;
    int DELETE=3;
    int HEAD=4;
    int OPTIONS=5;
    int TRACE=6;
    int PATCH=7;
}
