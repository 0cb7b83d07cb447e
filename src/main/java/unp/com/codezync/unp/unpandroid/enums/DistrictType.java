/*
 * Integer ids one to five for districts, kept as interface constants.
 */
package unp.com.codezync.unp.unpandroid.enums;

public interface DistrictType {
    int Ampara=1;
    int Anuradhapura=2;
    int Badulla=3;
    int Batticola=4;
    int Colombo=5;

}
