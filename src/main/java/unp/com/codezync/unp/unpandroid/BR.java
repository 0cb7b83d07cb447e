/*
 * Binding-property id table for this module; it holds only the catch-all id _all, set to 0.
 */
package unp.com.codezync.unp.unpandroid;

public class BR {
  public static final int _all = 0;
}
