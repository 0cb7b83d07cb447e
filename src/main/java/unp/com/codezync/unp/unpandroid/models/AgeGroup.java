package unp.com.codezync.unp.unpandroid.models;

/**
 * An age group as DatabaseHandler stores it in its AgeGroup table.
 */
public class AgeGroup {

    /**
     * There are no setters, so a changed age group needs a new instance.
     */
    private int id;
    private String code;
    private String description;

    public AgeGroup(int id, String code, String description) {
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
