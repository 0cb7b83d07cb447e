/*
 * Integer codes one to five for qualification levels, kept as interface constants.
 */
package unp.com.codezync.unp.unpandroid.enums;

public interface QualificationType {
    int OL=1;
    int AL=2;
    int UG=3;
    int PG=4;
    int BOL=5;

}
