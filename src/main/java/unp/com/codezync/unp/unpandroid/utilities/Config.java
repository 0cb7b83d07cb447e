/*
 * Holds app-wide string constants: YouTube key and video-code values, and the key names used for
 * notification fields, electoral division and district.
 */
package unp.com.codezync.unp.unpandroid.utilities;

public class Config {
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String YOUTUBE_VIDEO_CODE = "-fiACFlelr0";
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
    /**
     * These key fields are not final, so any code can reassign them at runtime. That changes the
     * key for every later reader.
     */
    public static String KEY_NOTIFICATION_TAG = "Tag";
    public static String KEY_NOTIFICATION_TITLE = "Title";
    public static String KEY_NOTIFICATION_MESSAGE = "Message";
    public static String KEY_NOTIFICATION_ID = "Id";
    public static String KEY_NOTIFICATION_DESCRIPTION = "Description";
    public static String KEY_NOTIFICATION_BUTTONTEXT = "ButtonText";
    public static String KEY_NOTIFICATION_CONTENT = "Content";
    public static String KEY_NOTIFICATION_IDENTIFIER = "Identifier";
    public static String KEY_ELECTORAL_DIVISION = "ElectoralDivision";
    public static String KEY_DISTRICT = "District";
    public static String KEY_NOTIFICATION_IMAGE_URL = "ImageUrl";
}
