/*
 * Read-only value for one notification. Id and content are stored, but only title, message and
 * image URL have getters.
 */
package unp.com.codezync.unp.unpandroid.models;

/**
 * A notification from api/notifications/notifications, in the order AuthenticationService builds it.
 */
public class Notification {

    private String id;
    private String title;
    private String message;
    private String imageUrl;
    private String content;

    /**
     * All five arguments are Strings, so swapping two of them still compiles. Callers must keep
     * this exact order.
     */
    public Notification(String id, String title, String message, String imageUrl, String content) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
