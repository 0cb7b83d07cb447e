/*
 * Holds one ward's server id, code and description. The fields are private, set only by the
 * constructor, and exposed through getters with no setters.
 */
package unp.com.codezync.unp.unpandroid.models;

/**
 * A ward of an electoral division (api/profile/ElectoralWards), stored by DatabaseHandler.
 */
public class ElectoralWard {

    private int id;
    private String code;
    private String description;

    public ElectoralWard(int id, String code, String description) {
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
