package unp.com.codezync.unp.unpandroid.models;

/**
 * A category of feed posts; the code selects the posts, the description is shown on the chip.
 */
public class PostCategory {

    /**
     * The fields are public and also readable through the getters, and both give the same values.
     */
    public String code;
    public String description;

    public PostCategory(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
