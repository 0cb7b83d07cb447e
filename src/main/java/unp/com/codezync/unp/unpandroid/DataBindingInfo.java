/*
 * Declares an empty class with no fields or methods.
 */
package unp.com.codezync.unp.unpandroid;

public class DataBindingInfo {
}
