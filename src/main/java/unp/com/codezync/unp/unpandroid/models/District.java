package unp.com.codezync.unp.unpandroid.models;

/**
 * A district as the server lists it (api/profile/Districts) and DatabaseHandler stores it.
 */
public class District {

    /**
     * There are no setters, so a refreshed district list must build new instances rather than edit
     * these.
     */
    private int id;
    private String code;
    private String description;

    public District(int id, String code, String description) {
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
