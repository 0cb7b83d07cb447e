/*
 * Integer codes for age groups, kept as constants in an interface.
 */
package unp.com.codezync.unp.unpandroid.enums;

public interface AgeGroupType {
    int SYG=8;
    int YG=7;
    int AD=9;
    int OLD=11;
    int SAD=10;

}
