/*
 * Mutable holder for one feed post. Every field is public and non-final, so code holding a Status
 * can change the like state and counts in place. Only the post id and media URL also have getters.
 */
package unp.com.codezync.unp.unpandroid.models;

/**
 * A feed post as RVAdapter shows it; isLike, likeCount and commentCount are as the server saw them
 * for the logged-in user when the page was loaded.
 */
public class Status {

    public int postId;
    public String messageTitle;
    public String message;
    public String createdDate;
    public String mediaUrl;
    public String mediaFormat;
    public String shareUrl;
    /**
     * isLike and likeCount are independent values. Changing one does not update the other, so a
     * like toggle has to adjust both.
     */
    public boolean isLike;
    public int likeCount;
    public int commentCount;
    public boolean isCommentEnable;
    public boolean isShareEnable;

    /**
     * The twelve arguments are positional, and several share a type (String, int, boolean). The
     * order must match exactly: likeCount comes before commentCount, and isCommentEnable before
     * isShareEnable.
     */
    public Status(int postId, String messageTitle, String message, String createdDate, String mediaUrl,
                  String mediaFormat, String shareUrl, boolean isLike, int likeCount, int commentCount,
                  boolean isCommentEnable, boolean isShareEnable) {
        this.postId = postId;
        this.messageTitle = messageTitle;
        this.message = message;
        this.createdDate = createdDate;
        this.mediaUrl = mediaUrl;
        this.mediaFormat = mediaFormat;
        this.shareUrl = shareUrl;
        this.isLike = isLike;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.isCommentEnable = isCommentEnable;
        this.isShareEnable = isShareEnable;
    }

    public int getPostId() {
        return postId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
