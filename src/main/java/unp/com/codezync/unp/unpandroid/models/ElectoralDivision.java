/*
 * Immutable value for one electoral division: the server id plus its code and description. All
 * three are set once in the constructor and are only read afterwards, through getters.
 */
package unp.com.codezync.unp.unpandroid.models;

/**
 * An electoral division of a district (api/profile/ElectoralDivisions), stored by DatabaseHandler.
 */
public class ElectoralDivision {

    private int id;
    private String code;
    private String description;

    public ElectoralDivision(int id, String code, String description) {
        this.id = id;
        this.code = code;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
