package unp.com.codezync.unp.unpandroid.database.room.survey.user;

import android.support.annotation.NonNull;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in surveyor's profile: name, profile picture URL and NIC.
 */
@Entity(tableName = "user")
public class UserDb {
    /**
     * A freshly built row has 0 here, which Room reads as unassigned and replaces with a new
     * rowid.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int id;
    /**
     * Column names differ from field names (userName is stored as username), so queries must use
     * the column names.
     */
    @ColumnInfo(name = "username")
    private String userName;
    @ColumnInfo(name = "profile")
    private String profile;
    @ColumnInfo(name = "nic")
    private String nic;

    public UserDb(String userName, String profile, String nic) {
        this.userName = userName;
        this.profile = profile;
        this.nic = nic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfile() {
        return profile;
    }

    public String getNic() {
        return nic;
    }
}
