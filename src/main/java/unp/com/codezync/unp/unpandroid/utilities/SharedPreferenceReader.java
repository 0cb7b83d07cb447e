/*
 * Wraps the private shared-preferences file "CODEZYNC" with typed getters and setters whose keys
 * are chosen by the caller. Every setter writes through one reused Editor and commits
 * synchronously. Missing entries read back as null for strings, 0 for ints and false for booleans.
 * Many pairs differ only in name: getUserId, getEmail and getImage, for example, all read any
 * string key. Apart from removeConfiguration, the remove methods act on fixed keys. removeUserRole
 * empties the whole file. WebRequestService stores the server's total page count here.
 */
package unp.com.codezync.unp.unpandroid.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceReader {
    private static final String PREF_NAME = "CODEZYNC";
    SharedPreferences preferences;
    /**
     * Created once in the constructor and shared by all setters. Each commit applies whatever
     * changes are pending on it.
     */
    SharedPreferences.Editor editor;
    Context _context;
    // Shared preferences mode
    int PRIVATE_MODE = 0;

    public SharedPreferenceReader(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = preferences.edit();
        _context = context;
    }

    public String getConfiguration(String configKey) {
        return preferences.getString(configKey, null);
    }

    public void setConfiguration(String configKey, String value) {
        editor.putString(configKey, value);
        // commit writes to disk on the calling thread before returning. Its boolean success result
        // is ignored here and in every other setter.
        editor.commit();
    }


    /**
     * A null val throws NullPointerException when it is unboxed for putBoolean.
     */
    public void setBool(String key, Boolean val) {


        editor.putBoolean(key, val);
        editor.commit();
    }

    public String getUserRoles(String key) {
        return preferences.getString(key, null);
    }

    //get a boolean

    public boolean getBoolean(String key) {


        // Returns false both for a stored false and for a key never written.
        return preferences.getBoolean(key, false);

    }

    public void setUserRoles(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getUserName(String KEY_DATA_USER_NAME) {
        return preferences.getString(KEY_DATA_USER_NAME, null);
    }

    public void setUserName(String keyDataUserName, String value) {
        editor.putString(keyDataUserName, value);
        editor.commit();
    }

    public String getUserNicPassport(String keyDataNicPassport) {
        return preferences.getString(keyDataNicPassport, null);
    }

    public void setUserNicPassport(String keyDataNicPassport, String value) {
        editor.putString(keyDataNicPassport, value);
        editor.commit();
    }

    public String getUserId(String keyDataUserId) {
        return preferences.getString(keyDataUserId, null);
    }

    public void setUserId(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }


    public int getSelectedPosition(String keySelectedPosition) {
        // Returns 0 when the key is absent, which matches the first position.
        return preferences.getInt(keySelectedPosition, 0);
    }

    public void setSelectedPosition(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getWelComeStatus(String key) {
        return preferences.getInt(key, 0);
    }

    public void setWelComeStatus(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getCommentCount(String key) {
        return preferences.getInt(key, 0);
    }

    public void setCommentCount(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getIsLike(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setIsLike(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public int getLikeCount(String key) {
        return preferences.getInt(key, 0);
    }

    public void setLikeCount(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getThankYouStatus(String key) {
        return preferences.getInt(key, 0);
    }

    public void setThankYouStatus(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public String getId(String key) {
        return preferences.getString(key, null);
    }

    public void setId(String key, String id) {
        editor.putString(key, id);
        editor.commit();
    }

    public String getEmail(String key) {
        return preferences.getString(key, null);
    }

    public void setEmail(String key, String email) {
        editor.putString(key, email);
        editor.commit();
    }

    public String getImage(String key) {
        return preferences.getString(key, null);
    }

    public void setImage(String key, String image) {
        editor.putString(key, image);
        editor.commit();
    }



    /**
     * Function to remove Url from shared preferences
     */
    public void removeUrl() {
        // Only the fixed "PROFILEIMAGE" key is removed.
        editor.remove("PROFILEIMAGE");
        editor.commit();
    }


    /**
     * Function to remove User Role from shared preferences
     */
    public void removeUserRole() {

        editor.remove("KEY_USER_ROLE_FELLOW_MEMBER");
        // On commit, Editor applies clear() before any other edit, so this erases every key in the
        // file, not just the role. The remove above it has no separate effect.
        editor.clear();
        editor.commit();

    }

    public int getTotalPageCount(String key) {
        // Returns 0 until WebRequestService has seen an "X-Total-Pages" header.
        return preferences.getInt(key, 0);
    }

    public void setTotalPageCount(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void removeConfiguration(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void clearPreferences() {
        // Only the "token" entry is removed; all other keys remain.
        editor.remove("token");
        editor.commit();
    }
}
