/*
 * Declares an empty public class with no fields or methods.
 */
package unp.com.codezync.unp.unpandroid;

public class SurveyView {
}
