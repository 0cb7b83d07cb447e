package unp.com.codezync.unp.unpandroid.models;

/**
 * A comment on a feed post; userId is the author's id, compared with the logged-in user's id
 * before a delete is offered.
 */
public class Comment {

    public int commentId;
    /**
     * This is a String, so compare it with the logged-in user's id using equals, not ==.
     */
    public String userId;
    public String userName;
    public String description;
    public String createdDate;

    public Comment(int commentId, String userId, String userName, String description, String createdDate) {
        this.commentId = commentId;
        this.userId = userId;
        this.userName = userName;
        this.description = description;
        this.createdDate = createdDate;
    }
}
